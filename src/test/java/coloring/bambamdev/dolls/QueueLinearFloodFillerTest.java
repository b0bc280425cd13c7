/*
 * Tests QueueLinearFloodFiller on a small drawn bitmap: one fill checks that it keeps to
 * 4-connected pixels within the tolerance, and a second fill, on a colour the region already has,
 * checks that no undo layer is added, which undoLayer shows by putting back the original picture.
 */
package coloring.bambamdev.dolls;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerTest {

    /**
     * Against white with tolerance 15, NEAR_WHITE differs by 14 in each colour channel and is
     * filled, while GREY differs by 17 and is not.
     */
    private static final int RED = 0xFFFF0000, NEAR_WHITE = 0xFFF1F1F1, GREY = 0xFFEEEEEE;

    @Test
    public void fillsTheFourConnectedRegionWithinToleranceOnly() {
        // A black anti-diagonal splits a white 5x5 picture: its corners touch, its sides do not.
        Bitmap image = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int x = 0; x < 5; x++) {
            image.setPixel(x, 4 - x, Color.BLACK);
        }
        image.setPixel(1, 0, NEAR_WHITE);
        image.setPixel(0, 1, GREY);
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(image, Color.WHITE, RED);
        filler.setTolerance(15);

        filler.floodFill(0, 0);
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                // Pixels with x+y below 4 become red, the diagonal stays black, and the other side
                // stays white, since the fill does not pass where pixels touch only at corners.
                int expected = x + y == 4 ? Color.BLACK : x + y > 4 ? Color.WHITE : RED;
                if (x == 0 && y == 1) {
                    expected = GREY;
                }
                assertEquals("pixel " + x + "," + y, expected, image.getPixel(x, y));
            }
        }

        // The region already has the fill colour: nothing changes and no layer is added.
        filler.setTargetColor(RED);
        // The start pixel already has the fill colour, so this call returns without adding a
        // layer.
        filler.floodFill(0, 0);
        // The only layer is the first fill's, so undo brings back white and NEAR_WHITE.
        filler.undoLayer();
        assertEquals(Color.WHITE, image.getPixel(0, 0));
        assertEquals(NEAR_WHITE, image.getPixel(1, 0));
    }
}
