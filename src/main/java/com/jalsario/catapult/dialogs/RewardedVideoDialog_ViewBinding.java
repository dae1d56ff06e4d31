/*
 * Binds a RewardedVideoDialog to its views: the constructors find each required view under the
 * source view, store it in the dialog's fields, and attach debounced click listeners that forward
 * to singleCoinsButtonClick and doubleCoinsButtonClick. unbind reverses this once, clearing the
 * fields and listeners so the dialog no longer holds the views.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class RewardedVideoDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private RewardedVideoDialog target;

  private View view7f08019d;

  private View view7f0800c5;

  @UiThread
  public RewardedVideoDialog_ViewBinding(RewardedVideoDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardedVideoDialog_ViewBinding(final RewardedVideoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent, so a layout missing
    // any of these views cannot be bound.
    target.typeBlocked = Utils.findRequiredView(source, R.id.typeBlocked, "field 'typeBlocked'");
    target.typeNormal = Utils.findRequiredView(source, R.id.typeNormal, "field 'typeNormal'");
    target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.singleCoinsCount = Utils.findRequiredViewAsType(source, R.id.singleCoinsCount, "field 'singleCoinsCount'", TextView.class);
    target.doubleCoinsButton = Utils.findRequiredViewAsType(source, R.id.doubleCoinsCount, "field 'doubleCoinsButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.singleCoinsButton, "method 'singleCoinsButtonClick'");
    // Kept so unbind can detach this listener later.
    view7f08019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singleCoinsButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doubleCoinsButton, "method 'doubleCoinsButtonClick'");
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doubleCoinsButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardedVideoDialog target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeBlocked = null;
    target.typeNormal = null;
    target.parentLayout = null;
    target.singleCoinsCount = null;
    target.doubleCoinsButton = null;

    view7f08019d.setOnClickListener(null);
    view7f08019d = null;
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
  }
}
