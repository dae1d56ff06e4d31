/*
 * Connects BulletsFragment's view fields to the inflated layout and routes buy-button clicks to
 * onBuyBulletsClick. The constructor looks up each view by id and checks its type; the description
 * string names the field if that lookup fails. unbind reverses every assignment and the click
 * listener, and a second call throws IllegalStateException.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class BulletsFragment_ViewBinding implements Unbinder {
  private BulletsFragment target;

  /**
   * Holds the buy view so unbind can remove its click listener after target.buy has been set to
   * null.
   */
  private View view2131230827;

  @UiThread
  public BulletsFragment_ViewBinding(final BulletsFragment target, View source) {
    this.target = target;

    View view;
    target.bullet_name = Utils.findRequiredViewAsType(source, R.id.bullet_name, "field 'bullet_name'", TextView.class);
    target.bullet_description = Utils.findRequiredViewAsType(source, R.id.bullet_description, "field 'bullet_description'", AppCompatTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.bullets_recycler_view = Utils.findRequiredViewAsType(source, R.id.bullet_recycler_view, "field 'bullets_recycler_view'", RecyclerView.class);
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'arrowDown'", ImageView.class);
    target.bullets_current_amount = Utils.findRequiredViewAsType(source, R.id.bullet_current_amount, "field 'bullets_current_amount'", AppCompatTextView.class);
    // The buy view is looked up once as a plain View, then cast to Button for the field and reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'onBuyBulletsClick'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", Button.class);
    view2131230827 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // starts one purchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyBulletsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept because this.target is cleared first. A null target marks the bindings
    // as already released.
    BulletsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bullet_name = null;
    target.bullet_description = null;
    target.amount = null;
    target.set = null;
    target.price = null;
    target.bullets_recycler_view = null;
    target.arrowUp = null;
    target.arrowDown = null;
    target.bullets_current_amount = null;
    target.buy = null;

    // The listener is removed so the view no longer refers to the released fragment.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
  }
}
