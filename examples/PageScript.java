// Stands in for the script of the web page that holds the applet, as no browser here runs applets.
// java -cp target/classes examples/PageScript.java processDelB 7000:700 processRatio 1.8:17000
public class PageScript {

    public static void main(String args[]) throws Exception {

        // As the page's host: init, then start
        TanSugd2 sugd = new TanSugd2();
        sugd.init();
        sugd.start();

        // Each pair of arguments is a method's name and the "first:second" handed to it
        for (int i = 0; i + 1 < args.length; i += 2)
            System.out.println(TanSugd2.class.getMethod(args[i], String.class).invoke(sugd, args[i + 1]));
    }
}
