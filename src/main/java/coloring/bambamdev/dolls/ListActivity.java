/*
 * Shows a pager of picture pages with a row of position dots, left and right arrow buttons, a
 * banner ad and an interstitial ad. The adapter decides the page count, one dot is made per page,
 * and the page-change listener keeps only the current page's dot marked active. When a page's
 * fragment reports a chosen picture, the activity builds its key from the letter and the current
 * page number and opens DetailActivity with it. It also answers the rating dialog's positive
 * button by opening a chooser for a feedback message.
 */
package coloring.bambamdev.dolls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ListActivity extends AppCompatActivity implements Fragment1.onSelectedImage, DialogRate.MyDialogListener {
    private AdView mAdView;
    /**
     * Static, so the count survives recreation of this activity and is shared by every instance in
     * the process.
     */
    private static int countResume = 0;
    private InterstitialAd mInterstitialAd;

    private ViewPager mViewPager;
    private ImageButton mBtnLeft;
    private ImageButton mBtnRight;

    private ImageView[] dots;
    private LinearLayout sliderDotsPanel;
    private int dotsCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        // The same request object serves both the banner and the first interstitial load.
        mInterstitialAd.loadAd(adRequest);

        // Each time the interstitial closes, a new one is requested, so the next show has an ad
        // loading or ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        AppRater.app_launched(this, getSupportFragmentManager());

        ListPageAdapter mPageAdapter = new ListPageAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mPageAdapter);

        sliderDotsPanel = findViewById(R.id.sliderDota);

        // One dot per page, including the final LastFragment page. getCount is at least 1, so
        // dots[0] below always exists.
        dotsCount = mPageAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 8 on the left and right of each dot.
            params.setMargins(8, 0, 8, 0);

            sliderDotsPanel.addView(dots[i], params);
        }
        // onPageSelected does not fire for the initial page, so the first dot is marked active
        // here.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting every dot before marking one keeps a single active dot even when a
                // jump skips several pages.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBtnLeft = findViewById(R.id.btnLeft);
        mBtnRight = findViewById(R.id.btnRight);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page this sets item 0 again, leaving the pager where it is.
                int i = mViewPager.getCurrentItem();
                if (i > 0) {
                    i--;
                    mViewPager.setCurrentItem(i);
                } else if (i == 0) {
                    mViewPager.setCurrentItem(i);
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page this asks for one past the end, which ViewPager clamps to the
                // last page.
                int current = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(current);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The interstitial appears on every second start: the first start counts 1 and shows
        // nothing, and the second counts 2, shows the ad and resets the count to 0.
        countResume++;
        displayInterstitial();
    }

    public void displayInterstitial() {
        if (countResume > 1) {
            mInterstitialAd.show();
            countResume = 0;
        }
    }

    @Override
    public void imageSelected(String type) {
        // The fragment sends only the column letter; appending the current page turns "c" on page
        // 3 into "c3", which ImageLibrary maps to index 14.
        String index = type + mViewPager.getCurrentItem();
        Intent i = new Intent(this, DetailActivity.class);
        i.putExtra(DetailActivity.BUTTON_INDEX, index);
        startActivity(i);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Builds a plain-text send whose subject is the wishlist string followed by the app name,
        // offered through a chooser titled with the recommendation string.
        String name = getResources().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.wishlist) + " " + name);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, getString(R.string.recommendation)));
    }
}
