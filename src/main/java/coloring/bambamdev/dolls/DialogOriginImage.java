package coloring.bambamdev.dolls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to start the picture afresh. Yes has the host bring back the bundled image, no only
 * closes.
 */
public class DialogOriginImage extends DialogFragment {

    private onReplaceOriginImage mReplaceOriginImage;

    interface onReplaceOriginImage {
        void replaceOriginImage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement onReplaceOriginImage, or this cast throws ClassCastException.
        mReplaceOriginImage = (onReplaceOriginImage) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.clear_image);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mReplaceOriginImage.replaceOriginImage();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        return builder.create();
    }
}
