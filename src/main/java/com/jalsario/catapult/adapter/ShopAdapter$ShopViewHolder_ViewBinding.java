/*
 * Binds a ShopAdapter.ShopViewHolder to its row layout through ButterKnife. The constructor looks
 * up every required child of the source view by id and stores it in the holder's matching field.
 * unbind later drops those references. The constructor must run before the holder's bind reads any
 * field, and each binding can be unbound once.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.ShopItemView;

public class ShopAdapter$ShopViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder's fields. It is set to null on unbind, which also
   * marks this binding as used up.
   */
  private ShopAdapter.ShopViewHolder target;

  @UiThread
  public ShopAdapter$ShopViewHolder_ViewBinding(ShopAdapter.ShopViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or the view is not of
    // the given type. The quoted string names the field in the error message.
    target.ribbonImage = Utils.findRequiredViewAsType(source, R.id.ribbonImage, "field 'ribbonImage'", ImageView.class);
    target.ribbonText = Utils.findRequiredViewAsType(source, R.id.ribbonText, "field 'ribbonText'", AppCompatTextView.class);
    target.shopItemContainer = Utils.findRequiredView(source, R.id.shopItemContainer, "field 'shopItemContainer'");
    target.ribbonContainer = Utils.findRequiredView(source, R.id.ribbonContainer, "field 'ribbonContainer'");
    target.topPadding = Utils.findRequiredView(source, R.id.topPadding, "field 'topPadding'");
    target.sale_item = Utils.findRequiredViewAsType(source, R.id.sale_item, "field 'sale_item'", ViewGroup.class);
    target.bundleImage = Utils.findRequiredViewAsType(source, R.id.bundle_image, "field 'bundleImage'", ImageView.class);
    target.catapult_part = Utils.findRequiredViewAsType(source, R.id.catapult_part, "field 'catapult_part'", ViewGroup.class);
    target.catapult = Utils.findRequiredViewAsType(source, R.id.catapult, "field 'catapult'", ImageView.class);
    target.coins_amount = Utils.findRequiredViewAsType(source, R.id.coins_amount, "field 'coins_amount'", AppCompatTextView.class);
    target.description_text = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'description_text'", ViewGroup.class);
    target.description_without_catapult = Utils.findRequiredViewAsType(source, R.id.description_without_catapult, "field 'description_without_catapult'", AppCompatTextView.class);
    // The four cells stay in id order, so index 0 is shopItem1. The adapter fills cells by this
    // index and hides the ones a row does not use.
    target.shopItemViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.shopItem1, "field 'shopItemViews'", ShopItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.shopItem2, "field 'shopItemViews'", ShopItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.shopItem3, "field 'shopItemViews'", ShopItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.shopItem4, "field 'shopItemViews'", ShopItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAdapter.ShopViewHolder target = this.target;
    // A second unbind fails at once instead of nulling a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.ribbonImage = null;
    target.ribbonText = null;
    target.shopItemContainer = null;
    target.ribbonContainer = null;
    target.topPadding = null;
    target.sale_item = null;
    target.bundleImage = null;
    target.catapult_part = null;
    target.catapult = null;
    target.coins_amount = null;
    target.description_text = null;
    target.description_without_catapult = null;
    target.shopItemViews = null;
  }
}
