/*
 * Tests build a TanSugd2 applet through init and start, then check its canvas, controls, event
 * handling and the processDelB and processRatio entry points. setUp fixes the canvas at 400x300,
 * so rgbAt can turn a deltaB and an E/B into a pixel using the same margins and fixed MAX_E scale
 * as TSd2Canvas. The paint test draws into an off-screen image and reads colours back. Events are
 * dispatched straight to components, so the handlers run as they would in a window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

// Runs under a display (xvfb-run): the applet's panels need one.
public class TanSugd2Test {

    TanSugd2 applet;
    TSd2Canvas canvas;

    @Before
    public void setUp() {
        applet = new TanSugd2();
        applet.init();
        applet.start();
        canvas = applet.canvas;
        // The size must be set before painting or mapping points, because xPix, yPix and deltaAt
        // scale by the width and height less the margins.
        canvas.setSize(400, 300);
    }

    // Colour of the plot at deltaB ar and E/B e, for a 400x300 canvas showing 0..40
    int rgbAt(BufferedImage img, double ar, double e) {
        // This matches xPix for the range 0..40: deltaB 30 gives 40 + round(30 * 300 / 40) = 265.
        int x = TSd2Canvas.LEFT + (int) Math.round(ar * (400 - TSd2Canvas.LEFT - TSd2Canvas.RIGHT) / 40);
        // This matches yPix: E/B 105 gives 260 - round(105 * 220 / 120) = 260 - 193 = 67.
        int y = 300 - TSd2Canvas.BOTTOM
                - (int) Math.round(e * (300 - TSd2Canvas.TOP - TSd2Canvas.BOTTOM) / TSd2Canvas.MAX_E);
        // Masking off the alpha byte lets the result be compared with plain RGB constants.
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void diagramPaintsTheCurvesWhereTheCalcFunctionsPutThem() {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        canvas.paint(g);
        // Singlet terms are drawn in red and triplets in blue; the point at E/B 105 is expected to
        // show the white background.
        assertEquals(0xff0000, rgbAt(img, 30, TanSugd2.CalcS1A1g(30)));
        assertEquals(0x0000ff, rgbAt(img, 30, TanSugd2.CalcF3A2g(30)));
        assertEquals(0xffffff, rgbAt(img, 30, 105));
    }

    @Test
    public void buttonSetsTheRangeAndLeavesItForABadOne() {
        TSd2Controls controls = applet.controls;
        ActionEvent press = new ActionEvent(controls.redraw, ActionEvent.ACTION_PERFORMED, "Redraw");
        controls.start.setText("10");
        controls.end.setText("20");
        // The press is expected to reach TSd2Controls.action, which copies the two fields into the
        // canvas range.
        controls.redraw.dispatchEvent(press);
        assertEquals(10, canvas.start_x, 0);
        assertEquals(20, canvas.end_x, 0);

        // "abc" fails to parse, and a start of 30 is not below the end of 20, so neither press
        // changes the 10..20 range.
        controls.start.setText("abc");
        controls.redraw.dispatchEvent(press);
        controls.start.setText("30");
        controls.redraw.dispatchEvent(press);
        assertEquals(10, canvas.start_x, 0);
        assertEquals(20, canvas.end_x, 0);
    }

    // Only WINDOW_DESTROY stops at processEvent: the applet's own listeners get the rest
    @Test
    public void otherEventsReachTheAppletsListeners() {
        boolean pressed[] = { false };
        applet.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed[0] = true;
            }
        });
        applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        assertTrue(pressed[0]);
    }

    @Test
    public void mousePressPutsTheMarkerAtTheDeltaBUnderThePointer() {
        // The plot is 400 - 40 - 60 = 300 pixels wide, so 30 pixels is a tenth of 40.
        int x = TSd2Canvas.LEFT + 30;   // deltaB 4 of 0..40 over 300 pixels
        // mouseDown passes the press to mouseDrag. At deltaB 4, 3A2g lies below 3T1g(P), so it
        // becomes y2.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, 100, 1, false));
        assertTrue(canvas.mouseOn);
        assertEquals(4, canvas.deltaB, 1e-9);
        assertEquals(TanSugd2.CalcF3T2g(4), canvas.y1, 1e-9);
        assertEquals(TanSugd2.CalcF3A2g(4), canvas.y2, 1e-9);
        assertEquals(TanSugd2.CalcP3T1g(4), canvas.y3, 1e-9);
        assertEquals(TanSugd2.CalcS1A1g(4), canvas.fA1S, 1e-9);
        assertEquals(canvas.y2 / canvas.y1, canvas.ratio21, 1e-9);
    }

    // Below deltaB 13.5 3A2g comes before 3T1g(P), above it after
    @Test
    public void processDelBGivesTheTermsAndSetsTheMarker() {
        // The input is Delta:B, so the marker goes to 7000 / 700 = 10.
        assertEquals("700,6115,13115,15731,10788,11240,19938,18716,20702,25262,43938",
                applet.processDelB("7000:700"));
        assertEquals(10, canvas.deltaB, 1e-9);
        assertEquals(TanSugd2.CalcF3A2g(10), canvas.y2, 1e-9);
        assertEquals("1000,18192,31385,38192,15413,15667,32096,35658,39033,55391,78078",
                applet.processDelB("20000:1000"));
        assertTrue(canvas.mouseOn);
        assertEquals(20, canvas.deltaB, 1e-9);
        assertEquals(TanSugd2.CalcP3T1g(20), canvas.y2, 1e-9);
        assertEquals(TanSugd2.CalcF3A2g(20), canvas.y3, 1e-9);
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void processDelBWithoutAColonThrows() {
        applet.processDelB("7000");
    }

    @Test
    public void processRatioFindsDeltaBOnEitherSideOrNoValue() {
        // A ratio of 1.8 is matched above deltaB 13.5 and 2.2 below it, each within 0.01 under the
        // target. A ratio of 1.2 gives "no value" and clears the marker.
        assertEquals("1025.4,17000,30596,35784,15816,16091,32484,34964,38369,53464,77176",
                applet.processRatio("1.8:17000"));
        assertTrue(canvas.deltaB > 13.5);
        assertTrue(canvas.ratio21 < 1.8 && canvas.ratio21 > 1.79);

        assertEquals("5000.0,15000,33000,87000,74128,77852,120901,111290,119209,125566,278023",
                applet.processRatio("2.2:15000"));
        assertTrue(canvas.deltaB < 13.5);
        assertTrue(canvas.ratio21 < 2.2 && canvas.ratio21 > 2.19);

        assertEquals("no value", applet.processRatio("1.2:100"));
        assertFalse(canvas.mouseOn);
    }
}
