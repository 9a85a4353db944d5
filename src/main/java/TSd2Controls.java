import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The deltaB range of the diagram: a start and an end field and a button that redraws
 * the canvas for them.
 */
public class TSd2Controls extends Panel {

    TSd2Canvas canvas;
    TextField start = new TextField("0", 5);
    TextField end = new TextField("40", 5);
    Button redraw = new Button("Redraw");

    public TSd2Controls(TSd2Canvas canvas) {
        this.canvas = canvas;
        add(new Label("\u0394/B from"));
        add(start);
        add(new Label("to"));
        add(end);
        add(redraw);
    }

    // Sets the range. A field that is not a number, or a start not below the end, leaves it.
    public boolean action(Event evt, Object arg) {
        try {
            double s = Double.parseDouble(start.getText().trim());
            double e = Double.parseDouble(end.getText().trim());
            if (s < e) {
                canvas.start_x = s;
                canvas.end_x = e;
                canvas.repaint();
            }
        } catch (NumberFormatException ex) {
        }
        return true;
    }
}
