/*
 * Connects Fragment1 to its inflated layout. The constructor finds each of the four item views by
 * id, gives each a debouncing click listener that forwards to onClickButton, and fills the
 * fragment's mButtonList with the same views in order. findRequiredView and findRequiredViewAsType
 * fail when an id is missing from the source view or has the wrong type, and their message names
 * the field or method. unbind undoes all of this once.
 */
package coloring.bambamdev.dolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Fragment1_ViewBinding implements Unbinder {
  private Fragment1 target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View button1;

  private View button2;

  private View button3;

  private View button4;

  @UiThread
  public Fragment1_ViewBinding(final Fragment1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_item1, "method 'onClickButton'");
    button1 = view;
    // The debouncing listener lets a quick double tap start only one onClickButton call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_item2, "method 'onClickButton'");
    button2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_item3, "method 'onClickButton'");
    button3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_item4, "method 'onClickButton'");
    button4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButton(clicked);
      }
    });
    // Same ids as the click bindings, in the order Fragment1.refreshImage indexes them.
    target.mButtonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.button_item1, "field 'mButtonList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_item2, "field 'mButtonList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_item3, "field 'mButtonList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_item4, "field 'mButtonList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above and throws IllegalStateException.
    this.target = null;

    target.mButtonList = null;

    // Removing the listeners stops clicks from reaching a fragment whose view is gone.
    button1.setOnClickListener(null);
    button1 = null;
    button2.setOnClickListener(null);
    button2 = null;
    button3.setOnClickListener(null);
    button3 = null;
    button4.setOnClickListener(null);
    button4 = null;
  }
}
