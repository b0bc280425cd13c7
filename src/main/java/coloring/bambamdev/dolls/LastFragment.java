/*
 * Builds the last pager page from last_fragment and binds it with ButterKnife. Its click handlers
 * open DialogRate under the tag "dialog", share a text link to this app's store page, or open the
 * store page of one of two recommended apps.
 */
package coloring.bambamdev.dolls;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The pager's last page: rate the app, share it, or open the store page of a recommended app.
 */
public class LastFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.last_fragment, container, false);
        // Keeps the binding so onDestroyView can release it when the view goes away.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    void onClickButtonRate() {
        DialogRate dialogRate = new DialogRate();
        dialogRate.show(getFragmentManager(), "dialog");
    }

    void onClickButtonShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space, then the store URI for this package, so it reads as
        // the name followed by the link.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " "
                + DialogRate.STORE_LINK + getActivity().getPackageName());
        // Wrapping the send intent in a chooser makes the user pick the target app each time.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * The two recommended package names come from string resources, so they can change without
     * touching the code.
     */
    void onClickButtonRecommended() {
        DialogRate.openStorePage(getActivity(), getString(R.string.recommended_app_id));
    }

    void onClickButtonRecommended2() {
        DialogRate.openStorePage(getActivity(), getString(R.string.recommended_app_id2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
