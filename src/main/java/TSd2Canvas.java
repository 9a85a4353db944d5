import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;

/**
 * The d2 octahedral Tanabe-Sugano diagram: E/B against deltaB from start_x to end_x, and,
 * while mouseOn is set, a marker at deltaB with the term energies there.
 */
public class TSd2Canvas extends Canvas {

    // The deltaB range drawn
    double start_x = 0;
    double end_x = 40;

    // The marker and the term energies at it, in units of B, as TanSugd2 sets them
    boolean mouseOn = false;
    double deltaB;
    double y1, y2, y3, fT2D, fE, fA1, fT2, fT1, fEH, fA1S;
    double ratio21;

    // One fixed E/B scale, in which every term fits up to deltaB 40
    static final int MAX_E = 120;
    // Margins around the plot, in pixels
    static final int LEFT = 40, RIGHT = 60, TOP = 30, BOTTOM = 40;

    static final String LABELS[] = { "3T2g", "3T1g(P)", "3A2g", "1T2g", "1Eg",
            "1A1g", "1T2g", "1T1g", "1Eg", "1A1g" };

    static final DecimalFormat FORMAT = new DecimalFormat("0.##");

    // Energy of term k of LABELS in units of B
    static double term(int k, double ar) {
        switch (k) {
        case 0: return TanSugd2.CalcF3T2g(ar);
        case 1: return TanSugd2.CalcP3T1g(ar);
        case 2: return TanSugd2.CalcF3A2g(ar);
        case 3: return TanSugd2.CalcD1T2g(ar);
        case 4: return TanSugd2.CalcD1Eg(ar);
        case 5: return TanSugd2.CalcG1A1g(ar);
        case 6: return TanSugd2.CalcG1T2g(ar);
        case 7: return TanSugd2.CalcG1T1g(ar);
        case 8: return TanSugd2.CalcG1Eg(ar);
        default: return TanSugd2.CalcS1A1g(ar);
        }
    }

    // deltaB at pixel column x, and back
    double deltaAt(int x) {
        return start_x + (x - LEFT) * (end_x - start_x) / (getSize().width - LEFT - RIGHT);
    }
    int xPix(double ar) {
        return LEFT + (int) Math.round((ar - start_x) * (getSize().width - LEFT - RIGHT) / (end_x - start_x));
    }
    int yPix(double e) {
        int h = getSize().height;
        return h - BOTTOM - (int) Math.round(e * (h - TOP - BOTTOM) / MAX_E);
    }

    public boolean mouseDown(Event evt, int x, int y) {
        return mouseDrag(evt, x, y);
    }

    // The marker goes to the deltaB under the pointer, its energies set as processDelB sets them
    public boolean mouseDrag(Event evt, int x, int y) {
        deltaB = Math.max(start_x, Math.min(end_x, deltaAt(x)));
        y1 = TanSugd2.CalcF3T2g(deltaB);
        double a2 = TanSugd2.CalcF3A2g(deltaB), p = TanSugd2.CalcP3T1g(deltaB);
        y2 = Math.min(a2, p);
        y3 = Math.max(a2, p);
        fT2D = TanSugd2.CalcD1T2g(deltaB);
        fE = TanSugd2.CalcD1Eg(deltaB);
        fA1 = TanSugd2.CalcG1A1g(deltaB);
        fT2 = TanSugd2.CalcG1T2g(deltaB);
        fT1 = TanSugd2.CalcG1T1g(deltaB);
        fEH = TanSugd2.CalcG1Eg(deltaB);
        fA1S = TanSugd2.CalcS1A1g(deltaB);
        ratio21 = y2 / y1;
        mouseOn = true;
        repaint();
        return true;
    }

    public void paint(Graphics g) {
        int x0 = LEFT, x1 = getSize().width - RIGHT, yb = yPix(0);
        FontMetrics fm = g.getFontMetrics();
        int fh = fm.getAscent();

        // Axes and tick values. The ground term 3T1g is the deltaB axis.
        g.setColor(Color.black);
        g.drawLine(x0, TOP, x0, yb);
        g.drawLine(x0, yb, x1, yb);
        for (int i = 0; i <= 4; i++) {
            double ar = start_x + i * (end_x - start_x) / 4;
            int x = xPix(ar);
            String s = FORMAT.format(ar);
            g.drawLine(x, yb, x, yb + 4);
            g.drawString(s, x - fm.stringWidth(s) / 2, yb + 4 + fh);
        }
        for (int e = 0; e <= MAX_E; e += 20) {
            g.drawLine(x0 - 4, yPix(e), x0, yPix(e));
            g.drawString("" + e, x0 - 6 - fm.stringWidth("" + e), yPix(e) + fh / 2);
        }
        g.drawString("E/B", 4, TOP - fh);
        g.drawString("\u0394/B", (x0 + x1) / 2, yb + 6 + 2 * fh);
        g.drawString("3T1g", x1 + 4, yb + fh / 2);

        // The other ten terms, each labelled at the right, labels pushed apart where they meet
        int used[] = new int[LABELS.length];
        for (int k = 0; k < LABELS.length; k++) {
            g.setColor(k < 3 ? Color.blue : Color.red);
            g.setClip(x0, TOP, x1 - x0 + 1, yb - TOP + 1);
            int py = yPix(term(k, start_x));
            for (int x = x0 + 1; x <= x1; x++) {
                int y = yPix(term(k, deltaAt(x)));
                g.drawLine(x - 1, py, x, y);
                py = y;
            }
            g.setClip(0, 0, getSize().width, getSize().height);
            int ly = py + fh / 2;
            for (int j = 0; j < k; j++)
                if (Math.abs(used[j] - ly) < fh) {
                    ly = used[j] - fh;
                    j = -1;
                }
            used[k] = ly;
            g.drawString(LABELS[k], x1 + 4, ly);
        }

        // The marker: a line at deltaB and the values there
        if (mouseOn) {
            double v[] = { y1, y2, y3, fT2D, fE, fA1, fT2, fT1, fEH, fA1S };
            int x = xPix(deltaB), y = TOP + fh;
            g.setColor(Color.black);
            g.drawLine(x, TOP, x, yb);
            g.drawString("\u0394/B = " + FORMAT.format(deltaB), x0 + 6, y);
            for (int k = 0; k < v.length; k++)
                g.drawString((k < 3 ? "\u03bd" + (k + 1) : LABELS[k]) + " = " + FORMAT.format(v[k]),
                        x0 + 6, y += fh + 2);
            g.drawString("\u03bd2/\u03bd1 = " + FORMAT.format(ratio21), x0 + 6, y + fh + 2);
        }
    }
}
