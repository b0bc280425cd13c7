/*
 * Runs the colouring screen for one picture, chosen by the BUTTON_INDEX string extra. onCreate
 * loads that picture from ImageLibrary as a mutable ARGB_8888 copy and hands it to a
 * QueueLinearFloodFiller that holds the working image. It then wires the palette, undo, clear,
 * share and home controls, and each change ends by showing queueLinearFloodFiller.getImage()
 * again. A short tap maps touch coordinates to bitmap pixels and starts a FillTask. Clear opens
 * DialogOriginImage, which calls back replaceOriginImage, and finish saves the image under the
 * same index.
 */
package coloring.bambamdev.dolls;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DetailActivity extends AppCompatActivity implements ColorsPaletteAdapter.onPickedColor, DialogOriginImage.onReplaceOriginImage {

    public static final String BUTTON_INDEX = "button_index";
    private ImageView mImageView;
    private Bitmap mBitmap;
    private ImageButton mButtonClear;
    private ImageButton mButtonHome;
    private ImageButton mButtonUndo;
    private RecyclerView mPaletteRecyclerView;
    private ColorsPaletteAdapter mAdapter;
    private int[] mColorsPalette;
    /**
     * Holds the working image; every fill, undo and reset goes through it.
     */
    private QueueLinearFloodFiller queueLinearFloodFiller;
    private ImageLibrary imageLibrary;
    private String positionIndex;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a longer press.
     */
    private long timeOnTouch;
    private AdView mAdView;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Banner ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        mColorsPalette = getResources().getIntArray(R.array.rainbow);

        mPaletteRecyclerView = findViewById(R.id.palette_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.HORIZONTAL,false);
        mPaletteRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ColorsPaletteAdapter(mColorsPalette, DetailActivity.this);
        mPaletteRecyclerView.setAdapter(mAdapter);

        // getExtras() must be non-null, so the activity has to be started with the BUTTON_INDEX
        // extra.
        positionIndex = getIntent().getExtras().getString(BUTTON_INDEX);
        imageLibrary = new ImageLibrary();
        // copy(ARGB_8888, true) gives a mutable bitmap, so the filler can write pixels into it.
        mBitmap = imageLibrary.getBitmap(positionIndex).copy(Bitmap.Config.ARGB_8888, true);
        // The first fill colour is palette entry 0, which matches the adapter's starting
        // selection.
        queueLinearFloodFiller = new QueueLinearFloodFiller(mBitmap, -1, mColorsPalette[0]);

        mButtonHome = findViewById(R.id.button_home);
        mButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is overridden below, so leaving through this button also saves the
                // image.
                DetailActivity.this.finish();
            }
        });

        mImageView = findViewById(R.id.imageview);
        mImageView.setImageBitmap(queueLinearFloodFiller.getImage());

        initBtnShare();

        mButtonClear = findViewById(R.id.button_clear);
        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogOriginImage dialog = new DialogOriginImage();
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        mButtonUndo = findViewById(R.id.button_undo);
        mButtonUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queueLinearFloodFiller.undoLayer();
                mImageView.setImageBitmap(queueLinearFloodFiller.getImage());
            }
        });

        queueLinearFloodFiller.setTolerance(15);
        Matrix inverse = new Matrix();
        mImageView.getImageMatrix().invert(inverse);
        inverse.postTranslate(mImageView.getScrollX(), mImageView.getScrollY());

        mImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch points are turned into bitmap pixel coordinates before any bounds check or
                // pixel read.
                final float[] pts = getPointerCoords(event);
                final int x = (int) pts[0];
                final int y = (int) pts[1];

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The start time and the target colour are taken at touch-down, and the
                        // fill itself waits for ACTION_UP.
                        timeOnTouch = System.currentTimeMillis();
                        if (x >= 0 && x < mBitmap.getWidth() && y >= 0 && y < mBitmap.getHeight()) {
                            // The pixel under the finger becomes the colour the fill replaces.
                            queueLinearFloodFiller.setTargetColor(mBitmap.getPixel(x, y));

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        long playTime = System.currentTimeMillis() - timeOnTouch;
                        // A fill needs a release inside the bitmap within 200 ms of touch-down,
                        // e.g. a 150 ms tap fills and a 250 ms press does nothing.
                        if (x >= 0 && x < mBitmap.getWidth() && y >= 0 && y < mBitmap.getHeight() && playTime < 200) {
                            // Black pixels are never filled, and only a pixel that is white or
                            // equal to a palette colour starts a FillTask.
                            if (mBitmap.getPixel(x, y) != Color.BLACK) {
                                for (int i : mColorsPalette) {
                                    if (i == mBitmap.getPixel(x, y) || mBitmap.getPixel(x, y) == Color.WHITE) {
                                        new FillTask(x, y).execute();
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }

            // Maps a touch from view coordinates to bitmap pixels with the inverse of the image
            // matrix, so scaling by the ImageView doesn't shift the fill point, e.g. at scale 2
            // with no offset, a touch at (200, 100) maps to pixel (100, 50).
            final float[] getPointerCoords(MotionEvent e) {

                final int index = e.getActionIndex();
                final float[] coords = new float[]{e.getX(index), e.getY(index)};
                Matrix matrix = new Matrix();
                mImageView.getImageMatrix().invert(matrix);
                matrix.mapPoints(coords);
                return coords;
            }
        });
    }

    @Override
    public void pickedColor(int color) {
        // color is a palette index from the adapter, not a colour value.
        queueLinearFloodFiller.setFillColor(mColorsPalette[color]);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the home button, and stores the painted image under this
        // picture's index.
        imageLibrary.saveToInternalStorage(queueLinearFloodFiller.getImage(), positionIndex);
    }

    @Override
    public void replaceOriginImage() {
        // mBitmap is reassigned too, because the touch handler reads pixel colours from it.
        mBitmap = imageLibrary.getBitmapOrigin(positionIndex).copy(Bitmap.Config.ARGB_8888, true);
        queueLinearFloodFiller.useImage(mBitmap);
        mImageView.setImageBitmap(queueLinearFloodFiller.getImage());
    }

    private void initBtnShare() {
        ImageButton button = findViewById(R.id.button_share);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The painted image is compressed to JPEG at quality 100 in memory and then
                // written to a file another app can read.
                Bitmap bitmap = queueLinearFloodFiller.getImage();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File image;
                // From Android N on, the file goes in the app's external pictures folder and is
                // shared through a FileProvider content URI; older versions write a fixed file on
                // external storage and share a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "share_image_" + System.currentTimeMillis() + ".png");

                } else {

                    image = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "temporary_file.jpg");
                }

                FileOutputStream fo;
                try {
                    // On an IOException nothing is shared.
                    image.createNewFile();
                    fo = new FileOutputStream(image);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }


                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(DetailActivity.this, getPackageName() + ".provider", image);
                } else {
                    uri = Uri.parse("file:///sdcard/temporary_file.jpg");
                }

                // Lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(share);
            }
        });
    }


    /**
     * Runs floodFill off the UI thread and redraws when done; each instance runs once, since an
     * AsyncTask can only be executed once.
     */
    class FillTask extends AsyncTask<Void, Void, Void> {

        private int x;
        private int y;

        public FillTask(int x, int y) {

            this.x = x;
            this.y = y;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            queueLinearFloodFiller.floodFill(x, y);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the UI thread, so the ImageView can be updated here.
            mImageView.setImageBitmap(queueLinearFloodFiller.getImage());
        }
    }
}
