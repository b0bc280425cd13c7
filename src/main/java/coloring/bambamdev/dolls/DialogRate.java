/*
 * Builds the rate prompt as an AlertDialog with two actions: the wishlist button reports back to
 * the host activity through MyDialogListener, which onAttach takes from the attached context, and
 * the rate button opens this app's store page. openStorePage is also used from outside the dialog,
 * so the store URI is built in one place.
 */
package coloring.bambamdev.dolls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app. Rate opens its store page, and the wishlist button hands on to
 * the host.
 */
public class DialogRate extends DialogFragment {

    /**
     * Prefix of a market: URI; openStorePage and the share text in LastFragment append a package
     * name to it.
     */
    static final String STORE_LINK = "market://details?id=";
    private MyDialogListener mListener;

    public interface MyDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyDialogListener, or this cast throws ClassCastException.
        mListener = (MyDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.rate_dialog);
        // The wishlist action is not handled here; it goes to the host set in onAttach, which must
        // be attached before the button can be clicked.
        builder.setPositiveButton(R.string.wishlist, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onDialogPositiveClick(DialogRate.this);
            }
        });
        builder.setNeutralButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the running app's own package name, so the rate button always points at
                // this app's page.
                openStorePage(getActivity(), getActivity().getPackageName());
            }
        });
        return builder.create();
    }

    /**
     * Starts an ACTION_VIEW intent on the market URI for appId; nothing here handles the case
     * where no activity can open that URI.
     */
    static void openStorePage(Context context, String appId) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + appId)));
    }
}
