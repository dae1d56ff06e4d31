/*
 * Wires a ShopItemView to its layout by looking up each required child view by id and assigning it
 * to the matching field, and clears those fields on unbind. Utils.findRequiredViewAsType fails
 * when a view is missing or of the wrong type, and the quoted field description names the field in
 * the error.
 */
package com.jalsario.catapult.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class ShopItemView_ViewBinding implements Unbinder {
  private ShopItemView target;

  /**
   * Uses the target itself as the root to search, which is the case for ButterKnife.bind(this) in
   * ShopItemView.init.
   */
  @UiThread
  public ShopItemView_ViewBinding(ShopItemView target) {
    this(target, target);
  }

  @UiThread
  public ShopItemView_ViewBinding(ShopItemView target, View source) {
    // The target is kept so that unbind can clear its fields later.
    this.target = target;

    // Each lookup searches the source subtree by id and casts to the given class.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", AppCompatTextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.price_image = Utils.findRequiredViewAsType(source, R.id.price_image, "field 'price_image'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
    target.big_image = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'big_image'", ImageView.class);
    // The gift_amount view in the layout must be an OutlinedTextView, or this lookup fails.
    target.gift_amount = Utils.findRequiredViewAsType(source, R.id.gift_amount, "field 'gift_amount'", OutlinedTextView.class);
    target.timeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'timeLeft'", AppCompatTextView.class);
    target.price_set = Utils.findRequiredViewAsType(source, R.id.price_set, "field 'price_set'", AppCompatTextView.class);
    target.coinsAmountForSet_left = Utils.findRequiredViewAsType(source, R.id.coins_amount_for_set_1, "field 'coinsAmountForSet_left'", AppCompatTextView.class);
    target.left_layout_for_coins = Utils.findRequiredViewAsType(source, R.id.layout_coins_1, "field 'left_layout_for_coins'", ViewGroup.class);
    target.coinsAmountForSet_right = Utils.findRequiredViewAsType(source, R.id.coins_amount_for_set_2, "field 'coinsAmountForSet_right'", AppCompatTextView.class);
    target.right_layout_for_coins = Utils.findRequiredViewAsType(source, R.id.layout_coins_2, "field 'right_layout_for_coins'", ViewGroup.class);
    target.image_set = Utils.findRequiredViewAsType(source, R.id.image_set, "field 'image_set'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied locally and then cleared, so a second unbind call hits the exception
    // below.
    ShopItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the references lets the bound views be released along with this binding.
    target.background = null;
    target.image = null;
    target.count = null;
    target.price = null;
    target.name = null;
    target.price_image = null;
    target.layout = null;
    target.big_image = null;
    target.gift_amount = null;
    target.timeLeft = null;
    target.price_set = null;
    target.coinsAmountForSet_left = null;
    target.left_layout_for_coins = null;
    target.coinsAmountForSet_right = null;
    target.right_layout_for_coins = null;
    target.image_set = null;
  }
}
