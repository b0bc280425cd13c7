/*
 * Shows four picture thumbnails and reports a tapped one to the host; the thumbnails' ImageLibrary
 * indices arrive as the IMAGE_ID1 to IMAGE_ID4 arguments. onAttach casts the host Context to
 * onSelectedImage and prepares the library and the index array. onCreateView binds the four
 * ImageViews through ButterKnife and draws them, and onResume draws them again so newly saved
 * images show up. The click handler passes a fixed letter for each button, not the index from the
 * arguments, to imageSelected.
 */
package coloring.bambamdev.dolls;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.List;

public class Fragment1 extends Fragment {


    public static final String IMAGE_ID1 = "image_id";
    public static final String IMAGE_ID2 = "image_id2";
    public static final String IMAGE_ID3 = "image_id3";
    public static final String IMAGE_ID4 = "image_id4";
    private onSelectedImage mSelectedImage;
    /**
     * The order matches positionIndex, so element i shows the picture whose index is
     * positionIndex[i].
     */
    @BindViews({R.id.button_item1, R.id.button_item2, R.id.button_item3, R.id.button_item4})
    List<ImageView> mButtonList;
    private String[] positionIndex;
    private ImageLibrary imageLibrary;
    private Unbinder unbinder;

    public interface onSelectedImage {
        void imageSelected(String imageIndex);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSelectedImage = (onSelectedImage) context;
        imageLibrary = new ImageLibrary();
        // Four slots, one per button, which stay null until the arguments are read.
        positionIndex = new String[4];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_fragment, container, false);

        // Must run before refreshImage, because it fills mButtonList; the Unbinder is kept for
        // onDestroyView.
        unbinder=ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        // Without arguments, nothing is drawn here.
        if (bundle != null) {
            String imageId = bundle.getString(IMAGE_ID1);
            String imageId2 = bundle.getString(IMAGE_ID2);
            String imageId3 = bundle.getString(IMAGE_ID3);
            String imageId4 = bundle.getString(IMAGE_ID4);
            displayValues(imageId, imageId2, imageId3, imageId4);
        }
        return rootView;
    }

    private void displayValues(String imageId, String imageId2, String imageId3, String imageId4) {

        positionIndex[0] = imageId;
        positionIndex[1] = imageId2;
        positionIndex[2] = imageId3;
        positionIndex[3] = imageId4;

        refreshImage();
    }


    private void refreshImage() {
        mButtonList.get(0).setImageBitmap(imageLibrary.getBitmap(positionIndex[0]));
        mButtonList.get(1).setImageBitmap(imageLibrary.getBitmap(positionIndex[1]));
        mButtonList.get(2).setImageBitmap(imageLibrary.getBitmap(positionIndex[2]));
        mButtonList.get(3).setImageBitmap(imageLibrary.getBitmap(positionIndex[3]));

    }

    @OnClick({R.id.button_item1, R.id.button_item2, R.id.button_item3, R.id.button_item4})
    void onClickButton(View v) {
        // Stays empty only for an id outside the four listed in @OnClick, which cannot reach this
        // method.
        String imageIndex = "";
        switch (v.getId()) {
            case R.id.button_item1:
                imageIndex = "a";
                break;
            case R.id.button_item2:
                imageIndex = "b";
                break;
            case R.id.button_item3:
                imageIndex = "c";
                break;
            case R.id.button_item4:
                imageIndex = "d";
                break;
        }
        mSelectedImage.imageSelected(imageIndex);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the bindings exist, and reloads each thumbnail from
        // ImageLibrary.
        refreshImage();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer holds the detached host.
        mSelectedImage = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mButtonList and the click listeners; calling unbind a second time throws.
        unbinder.unbind();
    }
}
