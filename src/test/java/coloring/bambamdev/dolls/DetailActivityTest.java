/*
 * Robolectric tests that drive DetailActivity through its views: palette picks, taps on the
 * picture, undo, clear with its confirm dialog, home, and share. The helpers turn bitmap pixels
 * into view touches and wait for the fills those touches start, and each check then compares the
 * shown bitmap with the bundled drawable or with copies taken earlier. The index extra names a
 * picture as a slot letter and a page digit, so "a0" is slot 0 on page 0, drawable x01.
 */
package coloring.bambamdev.dolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    // Points of the placeholder pages: inside the shape, outside it, and on its black outline.
    private static final int IN = 48, OUT = 2, LINE = 35;

    /**
     * Runs the activity through create, start and resume with the given picture index, so its
     * views are laid out before a test touches them.
     */
    static DetailActivity open(String index) {
        return Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.BUTTON_INDEX, index)).setup().get();
    }

    /**
     * The bitmap the image view is currently showing; callers copy it when they need a snapshot,
     * since later fills change what is shown.
     */
    static Bitmap shown(DetailActivity activity) {
        ImageView view = activity.findViewById(R.id.imageview);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A short tap on bitmap pixel (x, y), then waits for the fills it started. */
    static void tap(DetailActivity activity, int x, int y) throws Exception {
        ImageView view = activity.findViewById(R.id.imageview);
        // Uses the centre of the pixel and maps it through the view's image matrix, so the touch
        // lands on that bitmap pixel whatever the scaling is.
        float[] point = {x + 0.5f, y + 0.5f};
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP carry the same time, so the view sees a short tap rather than a long press
        // or a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // FillTasks run in order on the serial executor: once this one ran, they are all done.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(10, TimeUnit.SECONDS);
        // Runs the main looper's pending work, so results the tasks posted back are shown before
        // the test reads the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the palette entry at that adapter position and lets the main thread handle the
     * selection.
     */
    static void pick(DetailActivity activity, int position) {
        RecyclerView palette = activity.findViewById(R.id.palette_recyclerview);
        palette.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The palette circle at this position drawn at 40 px: its centre and a pixel of its stroke. */
    private static int[] circle(DetailActivity activity, int position) {
        RecyclerView palette = activity.findViewById(R.id.palette_recyclerview);
        ImageView view = palette.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview_colors);
        Drawable drawable = view.getDrawable();
        // Drawing into a fixed 40 px bitmap gives known pixels to test: the centre, and a pixel
        // one row in from the top edge on the stroke.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(20, 20), bitmap.getPixel(20, 1)};
    }

    /**
     * Decodes the drawable and copies it to ARGB_8888, so sameAs compares it in the same pixel
     * format as the shown bitmap.
     */
    private static Bitmap bundled(DetailActivity activity, int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Opens the clear dialog, lets it show, then presses the given button on the most recent
     * dialog.
     */
    private static void clearAnswering(DetailActivity activity, int button) {
        activity.findViewById(R.id.button_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paletteFillsRegionsAndUndoTakesThemBack() throws Exception {
        DetailActivity activity = open("a0");
        int[] rainbow = activity.getResources().getIntArray(R.array.rainbow);
        RecyclerView palette = activity.findViewById(R.id.palette_recyclerview);
        assertEquals(rainbow.length, palette.getAdapter().getItemCount());
        for (int i = 0; i < rainbow.length; i++) {
            int[] circle = circle(activity, i);
            assertEquals(rainbow[i], circle[0]);
            // Only the selected entry, which is entry 0 on a fresh start, has a black stroke.
            assertEquals(i == 0, circle[1] == Color.BLACK);
        }
        Bitmap bare = shown(activity).copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(bare.sameAs(bundled(activity, R.drawable.x01)));
        assertEquals(Color.BLACK, bare.getPixel(IN, LINE));

        // Picking entry 2 moves the black stroke to it and takes it off entry 0.
        pick(activity, 2);
        assertEquals(Color.BLACK, circle(activity, 2)[1]);
        assertNotEquals(Color.BLACK, circle(activity, 0)[1]);
        tap(activity, IN, IN);
        assertEquals(rainbow[2], shown(activity).getPixel(IN, IN));
        assertEquals(Color.WHITE, shown(activity).getPixel(OUT, OUT));
        // The fill stops at the black outline and does not reach the white outside.
        assertEquals(Color.BLACK, shown(activity).getPixel(IN, LINE));
        Bitmap inside = shown(activity).copy(Bitmap.Config.ARGB_8888, false);

        pick(activity, 4);
        tap(activity, OUT, OUT);
        assertEquals(rainbow[4], shown(activity).getPixel(OUT, OUT));
        // The outside region also reaches the far corner point, while the inside keeps colour 2.
        assertEquals(rainbow[4], shown(activity).getPixel(95, 95));
        assertEquals(rainbow[2], shown(activity).getPixel(IN, IN));
        Bitmap both = shown(activity).copy(Bitmap.Config.ARGB_8888, false);

        // A tap on the black outline changes nothing.
        tap(activity, IN, LINE);
        assertTrue(shown(activity).sameAs(both));

        activity.findViewById(R.id.button_undo).performClick();
        assertTrue(shown(activity).sameAs(inside));
        activity.findViewById(R.id.button_undo).performClick();
        assertTrue(shown(activity).sameAs(bare));
        // A third undo, with no fill left, leaves the bare picture as it is.
        activity.findViewById(R.id.button_undo).performClick();
        assertTrue(shown(activity).sameAs(bare));
    }

    @Test
    public void clearAsksThenBringsBackTheBundledPicture() throws Exception {
        DetailActivity activity = open("a0");
        // No colour is picked here, so both fills use the first palette colour.
        tap(activity, IN, IN);
        tap(activity, OUT, OUT);
        Bitmap both = shown(activity).copy(Bitmap.Config.ARGB_8888, false);

        // Answering no keeps both fills.
        clearAnswering(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(activity).sameAs(both));

        // Answering yes brings back the bundled picture.
        clearAnswering(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(activity).sameAs(bundled(activity, R.drawable.x01)));
        // The fills start again on the fresh picture.
        tap(activity, IN, IN);
        assertEquals(activity.getResources().getIntArray(R.array.rainbow)[0], shown(activity).getPixel(IN, IN));
    }

    @Test
    public void homeKeepsTheColouringAndShareSendsIt() throws Exception {
        // Starts from the list screen so the index comes from a real thumbnail click: page 1, slot
        // 2, which gives "b1".
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
        list.get().findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListActivityTest.thumbnail(list.get(), 1, R.id.button_item2).performClick();
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("b1", opened.getStringExtra(DetailActivity.BUTTON_INDEX));

        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        int fill = activity.getResources().getIntArray(R.array.rainbow)[0];
        tap(activity, IN, IN);
        activity.findViewById(R.id.button_home).performClick();
        // The home button finishes the detail screen.
        assertTrue(activity.isFinishing());

        // Restarting the list makes it reload its thumbnails, so the one for "b1" must now show
        // the fill.
        list.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = ListActivityTest.thumbnail(list.get(), 1, R.id.button_item2);
        assertEquals(fill, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(IN, IN));
        DetailActivity reopened = open("b1");
        assertEquals(fill, shown(reopened).getPixel(IN, IN));
        // Another picture, "a1", still shows its bundled drawable x05, so the saved colouring
        // belongs to "b1" alone.
        assertTrue(shown(open("a1")).sameAs(bundled(reopened, R.drawable.x05)));

        reopened.findViewById(R.id.button_share).performClick();
        Intent share = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The share must let the receiving app read the content URI it is given.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("coloring.bambamdev.dolls.provider", uri.getAuthority());
        try (InputStream in = reopened.getContentResolver().openInputStream(uri)) {
            int sent = BitmapFactory.decodeStream(in).getPixel(IN, IN);
            // JPEG is lossy: each channel is near the fill's.
            for (int shift = 0; shift < 24; shift += 8) {
                // Compares blue, green and red; the alpha byte above bit 24 is left out.
                assertTrue(Math.abs((sent >> shift & 0xFF) - (fill >> shift & 0xFF)) < 8);
            }
        }
    }
}
