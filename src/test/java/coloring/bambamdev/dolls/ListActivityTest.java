/*
 * Robolectric tests for ListActivity: the pager of picture pages and the last page, the page dots,
 * thumbnail clicks that open DetailActivity, interstitial ads, the last page's buttons, and the
 * AppRater prompt driven through its "apprater" preferences. Helpers select a pager page and reach
 * its fragment's views, and AppRater launches are counted through the dialogs Robolectric has seen
 * shown. Some fields are reached by reflection, so renaming them breaks these tests.
 */
package coloring.bambamdev.dolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /**
     * A day in milliseconds, used to move the stored first-launch time back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The four thumbnail views of a picture page, in slot order.
     */
    private static final int[] SLOTS = {R.id.button_item1, R.id.button_item2, R.id.button_item3, R.id.button_item4};

    /**
     * Selects the page first, so the pager has built its fragment, then gets the fragment the
     * adapter holds for that position.
     */
    static Fragment page(ListActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    static ImageView thumbnail(ListActivity activity, int position, int slot) {
        return page(activity, position).getView().findViewById(slot);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The dot row has one dot per page, six in all, and only the dot at index shows the active
     * drawable.
     */
    private static void assertActiveDot(ListActivity activity, int index) {
        LinearLayout dots = activity.findViewById(R.id.sliderDota);
        Bitmap active = BitmapFactory.decodeResource(activity.getResources(), R.drawable.active_dot);
        assertEquals(6, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == index, bitmap((ImageView) dots.getChildAt(i)).sameAs(active));
        }
    }

    private static void click(ListActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesShowThePicturesInOrderAndTheDotFollows() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertActiveDot(activity, 0);
        // Page p, slot s shows drawable x(4p+s+1) with two digits, so page 1, slot 2 is x07 and
        // page 4, slot 3 is x20.
        for (int position = 0; position < 5; position++) {
            for (int slot = 0; slot < 4; slot++) {
                int id = activity.getResources().getIdentifier(
                        String.format("x%02d", position * 4 + slot + 1), "drawable", activity.getPackageName());
                Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), id).copy(Bitmap.Config.ARGB_8888, false);
                assertTrue(bitmap(thumbnail(activity, position, SLOTS[slot])).sameAs(expected));
            }
            assertActiveDot(activity, position);
        }
        assertTrue(page(activity, 5) instanceof LastFragment);
        assertActiveDot(activity, 5);

        pager.setCurrentItem(0);
        // From page 0, right moves to page 1.
        click(activity, R.id.btnRight);
        assertEquals(1, pager.getCurrentItem());
        assertActiveDot(activity, 1);
        click(activity, R.id.btnLeft);
        // The second left click, already on page 0, leaves the pager there.
        click(activity, R.id.btnLeft);
        assertEquals(0, pager.getCurrentItem());
        assertActiveDot(activity, 0);
    }

    @Test
    public void thumbnailOpensItsPicture() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Page 2, slot 2 gives index "c2" and drawable x11 (2*4+2+1).
        thumbnail(activity, 2, R.id.button_item3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c2", intent.getStringExtra(DetailActivity.BUTTON_INDEX));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Bitmap expected = BitmapFactory.decodeResource(detail.getResources(), R.drawable.x11).copy(Bitmap.Config.ARGB_8888, false);
        assertTrue(DetailActivityTest.shown(detail).sameAs(expected));
    }

    @Test
    public void everySecondStartShowsTheInterstitialThenLoadsAnother() {
        // Sets the static start counter back to zero, so starts made by earlier tests do not shift
        // which start shows the ad.
        ReflectionHelpers.setStaticField(ListActivity.class, "countResume", 0);
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        AdView banner = controller.get().findViewById(R.id.adView);
        assertTrue(ReflectionHelpers.getField(banner, "request") != null);
        InterstitialAd ad = ReflectionHelpers.getField(controller.get(), "mInterstitialAd");
        assertTrue(ReflectionHelpers.<Boolean>getField(ad, "loaded"));
        // Keeps the activity's listener, so the wrapper can count each closing and still run it,
        // and that is what loads the next ad.
        final AdListener reload = ReflectionHelpers.getField(ad, "adListener");
        final int[] shown = {0};
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
                reload.onAdClosed();
            }
        });
        // setup made the first start; the restarts are starts two to four, and the count grows on
        // starts two and four.
        int[] expected = {1, 1, 2};
        for (int count : expected) {
            controller.pause().stop().restart().resume();
            assertEquals(count, shown[0]);
            // After each closing the ad is loaded again.
            assertTrue(ReflectionHelpers.<Boolean>getField(ad, "loaded"));
        }
    }

    @Test
    public void lastPageRatesSharesAndRecommends() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        Fragment last = page(activity, 5);
        int[] buttons = {R.id.btnRate, R.id.btnShare, R.id.btnRecommended, R.id.btnRecommended2};
        int[] words = {R.string.rate, R.string.share, R.string.recommended, R.string.recommended2};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(activity.getString(words[i]), ((Button) last.getView().findViewById(buttons[i])).getText().toString());
        }

        last.getView().findViewById(R.id.btnRate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rate button shows DialogRate under the tag "dialog".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogRate);

        last.getView().findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the app name, a space, the market prefix and this package.
        assertEquals("Dolls Coloring Book market://details?id=coloring.bambamdev.dolls",
                share.getStringExtra(Intent.EXTRA_TEXT));

        String[] apps = {"com.example.recommended.first", "com.example.recommended.second"};
        for (int i = 0; i < 2; i++) {
            last.getView().findViewById(buttons[2 + i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Each recommended button opens the store page of its own package.
            assertEquals("market://details?id=" + apps[i], store.getDataString());
        }
    }

    private static int launch(ListActivity activity) {
        AppRater.app_launched(activity, activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps every dialog shown during the test, so this count only grows and each
        // new prompt adds one.
        return ShadowDialog.getShownDialogs().size();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptFromTheSeventhLaunchAfterThreeDaysUntilNoThanks() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // setup already counted one launch and stored the time of the first one.
        SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
        assertEquals(1, prefs.getLong("launch_count", 0));
        long first = prefs.getLong("date_firstlaunch", 0);
        assertTrue(first > 0);

        prefs.edit().putLong("date_firstlaunch", first - 4 * DAY).commit();
        // With the first launch four days back, launches two to six show no prompt.
        for (int launch = 2; launch <= 6; launch++) {
            assertEquals(0, launch(activity));
        }
        prefs.edit().putLong("date_firstlaunch", first - 2 * DAY).commit();
        // Launch seven is not enough while the first launch is only two days back.
        assertEquals(0, launch(activity));

        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", first - 4 * DAY).commit();
        // Count six plus this launch makes seven, four days after the first: the prompt shows.
        assertEquals(1, launch(activity));
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer lets the prompt show again on the next launch.
        assertEquals(2, launch(activity));
        answer(DialogInterface.BUTTON_NEUTRAL);
        // After the neutral answer no further prompt shows.
        assertEquals(2, launch(activity));
        assertEquals(2, launch(activity));
    }

    @Test
    public void rateOpensDialogRateWhoseButtonsMailAndOpenTheStore() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // A first-launch time of 1 ms is long past, so the next launch, the seventh, shows the
        // prompt at once.
        activity.getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int button : buttons) {
            launch(activity);
            // The positive answer of the rate prompt opens DialogRate.
            answer(DialogInterface.BUTTON_POSITIVE);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogRate);
            // The first pass presses DialogRate's wishlist button, the second its rate button.
            answer(button);
        }
        // The newest start comes first.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=coloring.bambamdev.dolls", store.getDataString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wishlist leads to a mail send to the feedback address, inside a chooser.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Wishlist Dolls Coloring Book", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
