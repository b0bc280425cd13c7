/*
 * Supplies the pager's pages: one page of four picture keys for every four library images, then
 * one final LastFragment page. Within this class the ImageLibrary it builds is used only to count
 * images, so twenty images give five picture pages and six pages in all.
 */
package coloring.bambamdev.dolls;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListPageAdapter extends FragmentStatePagerAdapter {
    private ImageLibrary mImageLibrary;

    public ListPageAdapter(FragmentManager fm) {
        super(fm);
        mImageLibrary = new ImageLibrary();
    }

    @Override
    public Fragment getItem(int position) {
        // With 20 images this position is 20 / 4 = 5, the last of the 6 pages getCount reports, so
        // page 5 is the LastFragment.
        if(position == mImageLibrary.getImages().size()/4){
            return new LastFragment();
        }
        Bundle bundle = new Bundle();
        // Each key is a letter plus the page, e.g. position 2 gives "a2" through "d2", the keys
        // ImageLibrary resolves.
        bundle.putString(Fragment1.IMAGE_ID1, "a"+position);
        bundle.putString(Fragment1.IMAGE_ID2, "b"+position);
        bundle.putString(Fragment1.IMAGE_ID3, "c"+position);
        bundle.putString(Fragment1.IMAGE_ID4, "d"+position);
        Fragment1 fragment1 = new Fragment1();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    @Override
    public int getCount() {
        return mImageLibrary.getImages().size()/4 + 1;
    }

    /**
     * Keeps every pos-th bitmap starting at index 0, e.g. 20 items with pos 4 keep indices 0, 4,
     * 8, 12 and 16; pos 0 throws ArithmeticException.
     */
    public List<Bitmap> replicate(List<Bitmap> stringList, int pos) {
        List<Bitmap> returnedArray = new ArrayList<>();
        int z = 0;
        for (int i = 0; i < stringList.size(); i++) {
            if (i % pos == 0) {
                // z always equals the list's current size here, so each add appends.
                returnedArray.add(z, stringList.get(i));
                z++;
            }
        }
        return (returnedArray);
    }
}
