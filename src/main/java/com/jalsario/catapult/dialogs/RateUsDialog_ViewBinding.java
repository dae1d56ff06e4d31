/*
 * Binds RateUsDialog's rating bar and three click targets to its views and releases them in
 * unbind. Both the close button and the "not now" view call close(), and the submit view calls
 * onRateClick().
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class RateUsDialog_ViewBinding implements Unbinder {
  private RateUsDialog target;

  /**
   * Close button, kept so unbind can detach its listener.
   */
  private View view2131231068;

  /**
   * "Not now" view, kept so unbind can detach its listener.
   */
  private View view2131231026;

  /**
   * Submit view, kept so unbind can detach its listener.
   */
  private View view2131231170;

  @UiThread
  public RateUsDialog_ViewBinding(RateUsDialog target) {
    // Searches the dialog window's decor view for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateUsDialog_ViewBinding(final RateUsDialog target, View source) {
    this.target = target;

    View view;
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.rate_close, "method 'close'");
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // A second view routes to the same close() handler, so both dismiss paths behave alike.
    view = Utils.findRequiredView(source, R.id.not_now, "method 'close'");
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onRateClick'");
    view2131231170 = view;
    // The debouncing listener drops clicks fired in quick succession, so a burst of taps reaches
    // onRateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateUsDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rating = null;

    view2131231068.setOnClickListener(null);
    view2131231068 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
  }
}
