/*
 * Connects four buttons in a LastFragment's layout to the fragment's click handlers and later
 * disconnects them. The constructor looks up each button, stores it, and installs a Butter Knife
 * debouncing listener that forwards to the matching method. unbind removes those listeners and
 * drops every reference, and it may be called only once.
 */
package coloring.bambamdev.dolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LastFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private LastFragment target;

    private View btnRateView;
    private View btnShareView;
    private View btnRecommendedView;
    private View btnRecommended2View;

    @UiThread
    public LastFragment_ViewBinding(final LastFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the quoted text names the
        // handler in that error message.
        view = Utils.findRequiredView(source, R.id.btnRate, "method 'onClickButtonRate'");
        btnRateView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a fast
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickButtonRate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClickButtonShare'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickButtonShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRecommended, "method 'onClickButtonRecommended'");
        btnRecommendedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickButtonRecommended();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRecommended2, "method 'onClickButtonRecommended2'");
        btnRecommended2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickButtonRecommended2();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws here instead of failing on the already-nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener releases the anonymous class that captures target, so the button
        // no longer holds on to the fragment.
        btnRateView.setOnClickListener(null);
        btnRateView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnRecommendedView.setOnClickListener(null);
        btnRecommendedView = null;
        btnRecommended2View.setOnClickListener(null);
        btnRecommended2View = null;
    }
}
