import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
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
        canvas.setSize(400, 300);
    }

    // Colour of the plot at deltaB ar and E/B e, for a 400x300 canvas showing 0..40
    int rgbAt(BufferedImage img, double ar, double e) {
        int x = TSd2Canvas.LEFT + (int) Math.round(ar * (400 - TSd2Canvas.LEFT - TSd2Canvas.RIGHT) / 40);
        int y = 300 - TSd2Canvas.BOTTOM
                - (int) Math.round(e * (300 - TSd2Canvas.TOP - TSd2Canvas.BOTTOM) / TSd2Canvas.MAX_E);
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void diagramPaintsTheCurvesWhereTheCalcFunctionsPutThem() {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        canvas.paint(g);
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
        controls.redraw.dispatchEvent(press);
        assertEquals(10, canvas.start_x, 0);
        assertEquals(20, canvas.end_x, 0);

        controls.start.setText("abc");
        controls.redraw.dispatchEvent(press);
        controls.start.setText("30");
        controls.redraw.dispatchEvent(press);
        assertEquals(10, canvas.start_x, 0);
        assertEquals(20, canvas.end_x, 0);
    }

    @Test
    public void mousePressPutsTheMarkerAtTheDeltaBUnderThePointer() {
        int x = TSd2Canvas.LEFT + 30;   // deltaB 4 of 0..40 over 300 pixels
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, 100, 1, false));
        assertTrue(canvas.mouseOn);
        assertEquals(4, canvas.deltaB, 1e-9);
        assertEquals(TanSugd2.CalcF3T2g(4), canvas.y1, 1e-9);
        assertEquals(TanSugd2.CalcF3A2g(4), canvas.y2, 1e-9);
        assertEquals(TanSugd2.CalcP3T1g(4), canvas.y3, 1e-9);
        assertEquals(TanSugd2.CalcS1A1g(4), canvas.fT2b, 1e-9);
        assertEquals(canvas.y2 / canvas.y1, canvas.ratio21, 1e-9);
    }
}
