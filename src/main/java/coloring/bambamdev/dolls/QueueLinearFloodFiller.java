package coloring.bambamdev.dolls;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;

/**
 * Fills the 4-connected region around a point whose pixels are within the tolerance of the target
 * colour, one row span at a time from a queue. The pixels from before each fill are kept as a
 * layer, so undoLayer can take the fills back one by one.
 */
public class QueueLinearFloodFiller {

    private Bitmap image;
    private int targetColor;
    private int fillColor;
    private int tolerance;
    private final Deque<int[]> layers = new ArrayDeque<>();

    public QueueLinearFloodFiller(Bitmap image, int targetColor, int fillColor) {
        this.image = image;
        this.targetColor = targetColor;
        this.fillColor = fillColor;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Works on this bitmap from now on. The layers of the old one are dropped.
     */
    public void useImage(Bitmap image) {
        this.image = image;
        layers.clear();
    }

    /**
     * Does nothing where (x, y) is not within the tolerance of the target colour, or already has
     * the fill colour. Only a fill that changes pixels adds a layer.
     */
    public void floodFill(int x, int y) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int start = pixels[y * width + x];
        if (start == fillColor || !matches(start)) {
            return;
        }
        int[] before = pixels.clone();
        boolean[] checked = new boolean[pixels.length];
        // Each entry is a filled span: {row, left, right}.
        Queue<int[]> spans = new ArrayDeque<>();
        spans.add(fillSpan(pixels, checked, width, x, y));
        while (!spans.isEmpty()) {
            int[] span = spans.remove();
            for (int row = span[0] - 1; row <= span[0] + 1; row += 2) {
                if (row < 0 || row >= height) {
                    continue;
                }
                for (int i = span[1]; i <= span[2]; i++) {
                    int p = row * width + i;
                    if (!checked[p] && matches(pixels[p])) {
                        spans.add(fillSpan(pixels, checked, width, i, row));
                    }
                }
            }
        }
        layers.push(before);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Fills the run of matching pixels through (x, y) on its row and returns it as a span.
     */
    private int[] fillSpan(int[] pixels, boolean[] checked, int width, int x, int y) {
        int row = y * width;
        int left = x;
        int right = x;
        while (left > 0 && !checked[row + left - 1] && matches(pixels[row + left - 1])) {
            left--;
        }
        while (right < width - 1 && !checked[row + right + 1] && matches(pixels[row + right + 1])) {
            right++;
        }
        for (int i = left; i <= right; i++) {
            pixels[row + i] = fillColor;
            checked[row + i] = true;
        }
        return new int[]{y, left, right};
    }

    /**
     * Each ARGB channel must be within the tolerance of the target's.
     */
    private boolean matches(int color) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xFF) - (targetColor >>> shift & 0xFF)) > tolerance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts back the pixels from before the last fill. With no fill left it changes nothing.
     */
    public void undoLayer() {
        if (!layers.isEmpty()) {
            int width = image.getWidth();
            image.setPixels(layers.pop(), 0, width, 0, 0, width, image.getHeight());
        }
    }
}
