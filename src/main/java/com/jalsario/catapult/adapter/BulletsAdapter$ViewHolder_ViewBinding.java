/*
 * Fills a BulletsAdapter.ViewHolder's amount, set and price fields from its item view, and clears
 * them again on unbind. Each lookup throws if the layout lacks the id or the view has the wrong
 * type, and a second unbind throws IllegalStateException.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class BulletsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BulletsAdapter.ViewHolder target;

  @UiThread
  public BulletsAdapter$ViewHolder_ViewBinding(BulletsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so any later unbind fails fast.
    this.target = null;

    target.amount = null;
    target.set = null;
    target.price = null;
  }
}
