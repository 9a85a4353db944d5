/*
 * Shows a d2 octahedral Tanabe-Sugano diagram as an applet, or in a frame when run through main.
 * The canvas sits in the centre and the controls below it. Both public entry points parse a
 * "first:second" string and work out a deltaB. They compute three triplet term energies in closed
 * form and seven singlet energies from polynomial fits. They copy the results into the canvas's
 * public fields and repaint, then return a comma-separated string of eleven rounded values.
 * processDelB takes deltaB directly, while processRatio searches for it from a band ratio. Both
 * need init() to have built the canvas first.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class TanSugd2 extends Applet {

    /**
     * Both fields are set only in init(). The two process methods write their results straight
     * into canvas fields.
     */
    TSd2Canvas canvas;
    TSd2Controls controls;

    public void init() {

        setBackground(Color.white);

        setLayout(new BorderLayout());

        // The canvas is built before the controls because TSd2Controls takes it as its constructor
        // argument.
        canvas = new TSd2Canvas();
        // Add the diagram canvas
        add("Center", canvas);

        controls = new TSd2Controls(canvas);
        // Add the controls
        add("South", controls);

    }

    /**
     * Removes children in the reverse of init()'s order. A later init() creates new instances
     * rather than reusing these.
     */
    public void destroy() {

        // Remove components we added in init().
        remove(controls);
        remove(canvas);
    }


    // Enable the controls
    public void start() {

        controls.setEnabled(true);
    }

    // Disable the controls
    public void stop() {

        controls.setEnabled(false);
    }

    /**
     * Only WINDOW_DESTROY is acted on, ending the JVM. Other events are handed to the
     * superclass.
     */
    public void processEvent(AWTEvent evt) {

        if (evt.getID() == Event.WINDOW_DESTROY) // stand-alone
            System.exit(0);
        super.processEvent(evt);
    }

    /**
     * Running stand-alone repeats the browser lifecycle by hand: init() and then start(), before
     * the frame is shown.
     */
    public static void main(String args[]) {

        Frame f = new Frame("Tanabe-Sugano");

        TanSugd2 sugd = new TanSugd2();
        sugd.init();
        sugd.start();
        f.add("Center", sugd);
        f.setSize(560, 620);
        // Closing the window hands WINDOW_CLOSING (Event.WINDOW_DESTROY) to processEvent
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                sugd.processEvent(e);
            }
        });

        f.show();
    }

    public String getAppletInfo() {
        return "A d2 octahedral Tanabe-Sugano Diagram";
    }


    // Term energies in units of B as functions of deltaB;
    // the singlet terms use polynomial fits
    static double CalcF3T2g(double ar) {
        // At ar 20 the root is sqrt(985), about 31.39, giving (20 - 15 + 31.39)/2, about 18.19. At
        // ar 0 the root is 15 and the result is 0.
        return ((ar-15.0 + Math.sqrt(225.0+18.0*ar+ar*ar))/2.0);
    }
    static double CalcP3T1g(double ar) {
        return (   Math.sqrt(225.0+18.0*ar+ar*ar) );
    }

    /**
     * F3A2g minus P3T1g is (3ar - 15 - root)/2. This is zero at ar 13.5, where the root is 25.5
     * and both equal 25.5, and it rises with ar, so A2g lies below P3T1g only under 13.5.
     */
    static double CalcF3A2g(double ar){
        return ((3.0*ar - 15.0 + Math.sqrt(225.0+18.0*ar+ar*ar))/2.0);
    }
    /**
     * The singlet fits are fifth-degree polynomials. The D terms share the constant 13.84 and the
     * G terms share 20.84, so each group starts at the same energy at ar 0.
     */
    static double CalcD1T2g(double ar) {
        return (2.322e-07*ar*ar*ar*ar*ar -2.925e-05*ar*ar*ar*ar +0.001426*ar*ar*ar-
                0.03363*ar*ar+0.3777*ar+13.84 );
    }
    
    static double CalcD1Eg(double ar) {
        return (8.593e-07*ar*ar*ar*ar*ar -9.952e-05*ar*ar*ar*ar +0.004311*ar*ar*ar-
                0.08559*ar*ar+0.7374*ar+13.84 );
    }

    static double CalcG1A1g(double ar){
        return (-1.062e-07*ar*ar*ar*ar*ar + 7.207e-06*ar*ar*ar*ar + 0.0001739*ar*ar*ar-
                0.02882*ar*ar  + 1.029*ar + 20.84);
    }
    static double CalcG1T2g(double ar){
        return (-3.106e-07*ar*ar*ar*ar*ar + 3.996e-05*ar*ar*ar*ar
                - 0.002032*ar*ar*ar  + 0.05276*ar*ar + 0.2285*ar+ 20.84);
    }
    static double CalcG1T1g( double ar){
        return (-3.919e-08*ar*ar*ar*ar*ar + 5.357e-06*ar*ar*ar*ar
                - 0.0003032*ar*ar*ar  + 0.009562*ar*ar + 0.8031*ar+ 20.84);
    }
    static double CalcG1Eg(double ar){
        return (-9.377e-07*ar*ar*ar*ar*ar + 0.0001102*ar*ar*ar*ar
                - 0.004917*ar*ar*ar  + 0.1047*ar*ar + 0.8688*ar+ 20.84);
    }
    static double CalcS1A1g(double ar){
        return ( 2.733e-08*ar*ar*ar*ar*ar + 3.559e-06*ar*ar*ar*ar
                - 0.0007824*ar*ar*ar  + 0.04798*ar*ar + 0.5774*ar+ 52.94);
    }


    /**
     * Input is "first:second". deltaB = first/second and every energy is multiplied by second.
     * Returns 11 comma-separated rounded values: second, y1, y2, y3, fT2D, fE, fA1, fT2, fT1, fEH,
     * fA1S. A missing ':' throws StringIndexOutOfBoundsException and non-numeric parts throw
     * NumberFormatException.
     */
    public String processDelB( String newdelB ) {
        StringBuffer out = new StringBuffer();
        int pos = newdelB.indexOf(":");
        int len = newdelB.length();
        String lstr = newdelB.substring(0, pos);
        String rstr = newdelB.substring(pos + 1, len);
        double first = Double.parseDouble( lstr.trim() );
        double second = Double.parseDouble( rstr.trim() );

        // With second equal to 0, every scaled value below is NaN, and Math.round turns each one
        // into 0.
        double deltaB = first/second;

        double y1 = CalcF3T2g(deltaB);
        double y2 = CalcP3T1g(deltaB);
        double y3 = CalcF3A2g(deltaB);


        // The two upper triplets cross at 13.5, so this swap keeps y2 the lower and y3 the higher
        // for every deltaB. The ratio21 stored on the canvas uses that lower band.
        if( deltaB < 13.5 ) {
            y3 = y2;
            y2 = CalcF3A2g(deltaB);
        }

        // Singlet term energies
        double fT2D = CalcD1T2g(deltaB);
        double fE = CalcD1Eg(deltaB);
        double fT2 = CalcG1T2g(deltaB);
        double fA1 = CalcG1A1g(deltaB);
        double fA1S= CalcS1A1g(deltaB);
        double fT1 = CalcG1T1g(deltaB);
        double fEH = CalcG1Eg(deltaB);

        // For "200:10", deltaB is 20, so y1, y2 and y3 (18.19, 31.39, 38.19) scale by 10 and round
        // to 182, 314 and 382.
        String delBs2 = "" + Math.round(second);
        String yPer1 = "" + Math.round(second*y1);
        String yPer2 = "" + Math.round(second*y2);
        String yPer3 = "" + Math.round(second*y3);
        String fEs = "" + Math.round(second*fE);
        String fT2Ds = "" + Math.round(second*fT2D);
        String fT2s = "" + Math.round(second*fT2);
        String fA1s = "" + Math.round(second*fA1);
        String fA1Ss = "" + Math.round(second*fA1S);
        String fT1s = "" + Math.round(second*fT1);
        String fEHs = "" + Math.round(second*fEH);

        out.append(delBs2 + "," + yPer1 + "," + yPer2 + "," + yPer3 + "," +
                fT2Ds + "," + fEs + "," + fA1s + "," + fT2s + "," +
                fT1s + "," + fEHs + "," + fA1Ss);



        // All canvas fields are assigned before repaint(), so the next paint sees a consistent
        // set. start_x and end_x are reset to 0 and 40 on each call.
        canvas.start_x = 0;
        canvas.end_x = 40;
        canvas.mouseOn = true;

        canvas.deltaB = deltaB;
        canvas.y1 = y1;
        canvas.y2 = y2;
        canvas.y3 = y3;
        canvas.fE = fE;
        canvas.fT2D = fT2D;
        canvas.fT2 = fT2;
        canvas.fA1 = fA1;
        canvas.fA1S = fA1S;
        canvas.fT1 = fT1;
        canvas.fEH = fEH;
        canvas.ratio21 = y2/y1;
        canvas.repaint();
        return out.toString();
    }

    /**
     * Takes "first:second", where first is a target ratio of the second triplet to the first and
     * second is the value the first triplet should scale to. Returns the same eleven fields as
     * processDelB, except that field one is the scale factor with one decimal. Otherwise it
     * returns "no value".
     */
    public String processRatio(String ratio) {
        int pos = ratio.indexOf(":");
        int len = ratio.length();
        String lstr = ratio.substring(0, pos);
        String rstr = ratio.substring(pos + 1, len);
        double first = Double.parseDouble(lstr.trim());
        double second = Double.parseDouble(rstr.trim());
        boolean done = false;
        int newdelB = 0;
        StringBuffer out = new StringBuffer();
        out.append("no value");
        // At i = 0 both y1 and y3 are 0, so the ratio is NaN and the test fails. The earliest
        // possible match is i = 1.
        for (int i = 0; i <= 40; i++) { //find the first integer delB whose ratio is below the given one
            double y1 = CalcF3T2g(i);
            double y2 = CalcP3T1g(i);
            double y3 = CalcF3A2g(i);

            double ratio21 = y2 / y1;
            double ratio31 = y3 / y1;
            // Below 13.5 the A2g band is the lower of the two upper triplets, which matches the
            // swap in processDelB.
            if (i < 13.5) {
                ratio21 = ratio31;
            }
            if (ratio21 < first) {
                newdelB = i;
                done = true;
                break;
            }
        }
        if (done) {
            // refine within the last integer step
            for( double i= newdelB-1; i< newdelB; i+=0.02){
            double y1 = CalcF3T2g(i);
            double y2 = CalcP3T1g(i);
            double y3 = CalcF3A2g(i);
            double fE = CalcD1Eg(i);
            double fT2D = CalcD1T2g(i);
            double fT2= CalcG1T2g(i);
            double fA1 = CalcG1A1g(i);
            double fA1S= CalcS1A1g(i);
            double fT1 = CalcG1T1g(i);
            double fEH = CalcG1Eg(i);

            double ratio21 = y2 / y1;
            double ratio31 = y3 / y1;
            if (i < 13.5) {
                ratio21 = ratio31;
            }
            if (ratio21 < first) { //found a ratio below the given one within this step

                out = new StringBuffer();
                // m21 is the factor that turns y1 into second, so yPer1 rounds to second. Every
                // other energy is scaled by the same factor.
                double m21 = second / y1;
                long us;
                us= Math.round(10*m21);
                // format with one decimal place
                String sus = "" + us;
                int digits =  sus.length();
                String out2 = sus.substring(0,digits-1);
                String out3 =  sus.substring(digits-1,digits);
                String stringOut1 = out2 + "." + out3;
                String yPer1 = "" + Math.round(m21 * y1);
                String yPer2 = "";
                String yPer3 = "";
                // Fields three and four are the lower and higher upper triplet, as in processDelB.
                // The canvas fields below receive y2 and y3 exactly as computed.
                if (i < 13.5) {
                    yPer2 += Math.round(m21 * y3);
                    yPer3 += Math.round(m21 * y2);
                } else {
                    yPer2 += Math.round(m21 * y2);
                    yPer3 += Math.round(m21 * y3);
                }
                String fEs = "" + Math.round(m21 * fE);
                String fT2Ds = "" + Math.round(m21 * fT2D);
                String fT2s = "" + Math.round(m21 * fT2);
                String fA1s = "" + Math.round(m21 * fA1);
                String fA1Ss = "" + Math.round(m21 * fA1S);
                String fT1s = "" + Math.round(m21 * fT1);
                String fEHs = "" + Math.round(m21 * fEH);

                out.append(stringOut1 + "," + yPer1 + "," + yPer2 + "," + yPer3 + "," +
                        fT2Ds + "," + fEs + "," + fA1s + "," + fT2s + "," +
                        fT1s+ "," + fEHs + "," +fA1Ss );

                canvas.start_x = 0;
                canvas.end_x = 40;
                canvas.mouseOn = true;
                // The canvas gets the refined sample i, not the integer found by the coarse scan.
                canvas.deltaB = i;
                canvas.y1 = y1;
                canvas.y2 = y2;
                canvas.y3 = y3;
                canvas.fE = fE;
                canvas.fT2D = fT2D;
                canvas.fT2= fT2;
                canvas.fA1= fA1;
                canvas.fA1S = fA1S ;
                canvas.fT1 = fT1;
                canvas.fEH = fEH;
                canvas.ratio21 = ratio21;
                canvas.repaint();
                return (out.toString());
            }
         }
        }
        // Reached when no sample matched. The returned string is still "no value" and mouseOn is
        // cleared before the redraw.
        canvas.mouseOn = false;
        canvas.repaint();
        return (out.toString());
    }


}
