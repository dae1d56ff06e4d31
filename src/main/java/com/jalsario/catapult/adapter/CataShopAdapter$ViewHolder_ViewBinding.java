/*
 * Looks up the image view and name view of a shop catapult row, stores them on its holder, and
 * clears them on unbind. The name view must be an AppCompatTextView. A missing id or a mismatched
 * class throws when the holder is created. A second unbind throws, because the first one drops the
 * target reference.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class CataShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CataShopAdapter.ViewHolder target;

  @UiThread
  public CataShopAdapter$ViewHolder_ViewBinding(CataShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // The holder's catapult field is bound to the view with id image, not to an id of the same
    // name.
    target.catapult = Utils.findRequiredViewAsType(source, R.id.image, "field 'catapult'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CataShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catapult = null;
    target.name = null;
  }
}
