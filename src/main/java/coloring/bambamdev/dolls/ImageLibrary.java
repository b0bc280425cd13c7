/*
 * Holds the twenty built-in pictures as mutable bitmaps and resolves short keys such as "b2" to
 * them, reading a previously saved version from app-private storage when one exists. The
 * constructor decodes every resource up front, and that decoding also sets the Context that later
 * file reads and writes depend on. getBitmap prefers the saved file and falls back to the built-in
 * picture, getBitmapOrigin always returns the built-in one, and saveToInternalStorage writes under
 * the same directory and file name that getBitmap reads.
 */
package coloring.bambamdev.dolls;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageLibrary {
    /**
     * Filled in key order: index = page * 4 + column, where column a..d is 0..3, so "c1" is 1 * 4
     * + 2 = 6, the x07 picture.
     */
    private List<Bitmap> images;
    /**
     * Set by convertBitmap during construction, so it is non-null once the constructor returns.
     */
    private Context mContext;

    public ImageLibrary() {
        images = new ArrayList<>();

        // Order matters: each group of four becomes one page's a, b, c and d pictures, so x01..x04
        // are a0..d0 and x17..x20 are a4..d4.
        images.add(convertBitmap(R.drawable.x01));
        images.add(convertBitmap(R.drawable.x02));
        images.add(convertBitmap(R.drawable.x03));
        images.add(convertBitmap(R.drawable.x04));

        images.add(convertBitmap(R.drawable.x05));
        images.add(convertBitmap(R.drawable.x06));
        images.add(convertBitmap(R.drawable.x07));
        images.add(convertBitmap(R.drawable.x08));

        images.add(convertBitmap(R.drawable.x09));
        images.add(convertBitmap(R.drawable.x10));
        images.add(convertBitmap(R.drawable.x11));
        images.add(convertBitmap(R.drawable.x12));

        images.add(convertBitmap(R.drawable.x13));
        images.add(convertBitmap(R.drawable.x14));
        images.add(convertBitmap(R.drawable.x15));
        images.add(convertBitmap(R.drawable.x16));

        images.add(convertBitmap(R.drawable.x17));
        images.add(convertBitmap(R.drawable.x18));
        images.add(convertBitmap(R.drawable.x19));
        images.add(convertBitmap(R.drawable.x20));
    }

    /**
     * Decodes a drawable and returns a mutable ARGB_8888 copy, which a Canvas can draw onto; the
     * decoded original is not kept.
     */
    private Bitmap convertBitmap(int id) {
        mContext = App.getContext();
        return BitmapFactory.decodeResource(mContext.getResources(), id).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it change what
     * checkPositionIndex returns.
     */
    public List<Bitmap> getImages() {
        return images;
    }

    /**
     * Looks for imageDir/<key>.jpg in app-private storage, and returns the built-in picture for
     * the key only when that file does not exist. A file that cannot be decoded yields null rather
     * than the built-in picture, and an IOException from close keeps whatever was already decoded.
     */
    public Bitmap getBitmap(String index) {
        Bitmap wpImages = null;
        File mypath = new File(mContext.getDir("imageDir", Context.MODE_PRIVATE), index + ".jpg");
        try {
            FileInputStream fis = new FileInputStream(mypath);
            wpImages = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            wpImages = checkPositionIndex(index);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wpImages;
    }

    /**
     * Ignores any saved version and returns the built-in picture for the key.
     */
    public Bitmap getBitmapOrigin(String index) {
        return checkPositionIndex(index);
    }

    /**
     * Maps a key made of a letter a-d plus a digit 0-4 to index digit * 4 + letter position; any
     * other key matches no case and returns null.
     */
    private Bitmap checkPositionIndex(String index) {
        Bitmap wpImages = null;
        switch (index) {
            case "a0":
                wpImages = images.get(0);
                break;
            case "b0":
                wpImages = images.get(1);
                break;
            case "c0":
                wpImages = images.get(2);
                break;
            case "d0":
                wpImages = images.get(3);
                break;

            case "a1":
                wpImages = images.get(4);
                break;
            case "b1":
                wpImages = images.get(5);
                break;
            case "c1":
                wpImages = images.get(6);
                break;
            case "d1":
                wpImages = images.get(7);
                break;

            case "a2":
                wpImages = images.get(8);
                break;
            case "b2":
                wpImages = images.get(9);
                break;
            case "c2":
                wpImages = images.get(10);
                break;
            case "d2":
                wpImages = images.get(11);
                break;

            case "a3":
                wpImages = images.get(12);
                break;
            case "b3":
                wpImages = images.get(13);
                break;
            case "c3":
                wpImages = images.get(14);
                break;
            case "d3":
                wpImages = images.get(15);
                break;

            case "a4":
                wpImages = images.get(16);
                break;
            case "b4":
                wpImages = images.get(17);
                break;
            case "c4":
                wpImages = images.get(18);
                break;
            case "d4":
                wpImages = images.get(19);
                break;
        }
        return wpImages;
    }

    /**
     * Writes PNG data to id + ".jpg", the same name getBitmap reads. It returns the directory
     * path, not the file path, or null when the image could not be written.
     */
    public String saveToInternalStorage(Bitmap bitmapImage, String id) {
        ContextWrapper cw = new ContextWrapper(mContext);
        // path to /data/data/<package>/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Because the name matches the one getBitmap reads, the next getBitmap call for this id
        // returns the saved file instead of the built-in picture.
        File mypath = new File(directory, id + ".jpg");

        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any earlier save for this id before the new data is
            // written.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                // compress reported failure, so the file may be incomplete; the finally block
                // still closes the stream.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }
}
