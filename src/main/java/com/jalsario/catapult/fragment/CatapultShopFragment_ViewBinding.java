/*
 * Connects CatapultShopFragment's view fields to the inflated layout and routes clicks from four
 * views to their handlers. One view opens the buy or upgrade action, and one upgrade button each
 * serves damage, capacity and hp. Each view is looked up by id and type-checked, and the
 * description string names the field and any bound method. Clickable views are also kept in their
 * own fields so unbind can detach their listeners. unbind sets every field to null and throws
 * IllegalStateException if it has already run.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class CatapultShopFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings are already released.
   */
  private CatapultShopFragment target;

  /**
   * Holds the buy_upgrade view so its listener can be removed after target.btn_buy_upgrade is set
   * to null.
   */
  private View view2131230828;

  /**
   * Holds the damage upgrade button.
   */
  private View view2131230812;

  /**
   * Holds the hp upgrade button. It is declared before the capacity holder but assigned after it.
   */
  private View view2131230813;

  /**
   * Holds the capacity upgrade button.
   */
  private View view2131230811;

  @UiThread
  public CatapultShopFragment_ViewBinding(final CatapultShopFragment target, View source) {
    this.target = target;

    View view;
    target.catapult_recycler_view = Utils.findRequiredViewAsType(source, R.id.catapult_recycler_view, "field 'catapult_recycler_view'", RecyclerView.class);
    target.damage = Utils.findRequiredViewAsType(source, R.id.damage, "field 'damage'", TextView.class);
    // The capacity field is bound to the reload_time id. A rename on either side must keep the
    // field and the id paired.
    target.capacity = Utils.findRequiredViewAsType(source, R.id.reload_time, "field 'capacity'", TextView.class);
    target.hp = Utils.findRequiredViewAsType(source, R.id.hp, "field 'hp'", TextView.class);
    target.catapult_info_to_buy = Utils.findRequiredViewAsType(source, R.id.catapult_info_to_buy, "field 'catapult_info_to_buy'", ViewGroup.class);
    target.catapult_info_to_upgrade = Utils.findRequiredViewAsType(source, R.id.catapult_info_upgrade, "field 'catapult_info_to_upgrade'", ViewGroup.class);
    target.price_tag = Utils.findRequiredViewAsType(source, R.id.price_tag, "field 'price_tag'", ViewGroup.class);
    // Clickable views follow one pattern: find the view, cast it for the field, remember it in a
    // holder and attach a debouncing listener.
    view = Utils.findRequiredView(source, R.id.buy_upgrade, "field 'btn_buy_upgrade' and method 'onBuyUpgradeClick'");
    target.btn_buy_upgrade = Utils.castView(view, R.id.buy_upgrade, "field 'btn_buy_upgrade'", AppCompatTextView.class);
    view2131230828 = view;
    // Repeat taps in quick succession are ignored, so one tap triggers one buy or upgrade.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyUpgradeClick();
      }
    });
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'arrowDown'", ImageView.class);
    target.catapult_image = Utils.findRequiredViewAsType(source, R.id.catapult_image, "field 'catapult_image'", ImageView.class);
    target.coin = Utils.findRequiredViewAsType(source, R.id.coin, "field 'coin'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.damage_text = Utils.findRequiredViewAsType(source, R.id.damage_count, "field 'damage_text'", TextView.class);
    target.damage_level = Utils.findRequiredViewAsType(source, R.id.level_damage, "field 'damage_level'", TextView.class);
    target.damage_price = Utils.findRequiredViewAsType(source, R.id.price_text_damage, "field 'damage_price'", TextView.class);
    target.damage_increase = Utils.findRequiredViewAsType(source, R.id.up_text_damage, "field 'damage_increase'", TextView.class);
    target.damage_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_damage, "field 'damage_arrow'", ImageView.class);
    target.capacity_text = Utils.findRequiredViewAsType(source, R.id.capacity_count, "field 'capacity_text'", TextView.class);
    target.capacity_level = Utils.findRequiredViewAsType(source, R.id.level_capacity, "field 'capacity_level'", TextView.class);
    target.capacity_price = Utils.findRequiredViewAsType(source, R.id.price_text_capacity, "field 'capacity_price'", TextView.class);
    target.capacity_increase = Utils.findRequiredViewAsType(source, R.id.up_text_capacity, "field 'capacity_increase'", TextView.class);
    target.capacity_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_capacity, "field 'capacity_arrow'", ImageView.class);
    target.hp_text = Utils.findRequiredViewAsType(source, R.id.hp_count, "field 'hp_text'", TextView.class);
    target.hp_level = Utils.findRequiredViewAsType(source, R.id.level_hp, "field 'hp_level'", TextView.class);
    target.hp_price = Utils.findRequiredViewAsType(source, R.id.price_text_hp, "field 'hp_price'", TextView.class);
    target.hp_increase = Utils.findRequiredViewAsType(source, R.id.up_text_hp, "field 'hp_increase'", TextView.class);
    target.hp_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_hp, "field 'hp_arrow'", ImageView.class);
    target.catapult_name = Utils.findRequiredViewAsType(source, R.id.catapult_name, "field 'catapult_name'", TextView.class);
    // The damage row's price button calls onDamageUpgradeClick.
    view = Utils.findRequiredView(source, R.id.btn_price_damage, "field 'damageUpgradeBtn' and method 'onDamageUpgradeClick'");
    target.damageUpgradeBtn = Utils.castView(view, R.id.btn_price_damage, "field 'damageUpgradeBtn'", ViewGroup.class);
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDamageUpgradeClick();
      }
    });
    // The capacity row's price button calls onCapacityUpgradeClick and is kept in view2131230811.
    view = Utils.findRequiredView(source, R.id.btn_price_capacity, "field 'capacityUpgradeBtn' and method 'onCapacityUpgradeClick'");
    target.capacityUpgradeBtn = Utils.castView(view, R.id.btn_price_capacity, "field 'capacityUpgradeBtn'", ViewGroup.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCapacityUpgradeClick();
      }
    });
    // The hp row's price button calls onHpUpgradeClick and is kept in view2131230813.
    view = Utils.findRequiredView(source, R.id.btn_price_hp, "field 'hpUpgradeBtn' and method 'onHpUpgradeClick'");
    target.hpUpgradeBtn = Utils.castView(view, R.id.btn_price_hp, "field 'hpUpgradeBtn'", ViewGroup.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHpUpgradeClick();
      }
    });
    // One coin icon for each upgrade row, bound separately from the main coin field above.
    target.damageCoin = Utils.findRequiredViewAsType(source, R.id.damage_coin, "field 'damageCoin'", ImageView.class);
    target.capacityCoin = Utils.findRequiredViewAsType(source, R.id.capacity_coin, "field 'capacityCoin'", ImageView.class);
    target.hpCoin = Utils.findRequiredViewAsType(source, R.id.hp_coin, "field 'hpCoin'", ImageView.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.hand, "field 'hand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept because this.target is cleared before the fields are released.
    CatapultShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field the constructor assigned is set to null here, so the fragment no longer
    // holds the destroyed views.
    target.catapult_recycler_view = null;
    target.damage = null;
    target.capacity = null;
    target.hp = null;
    target.catapult_info_to_buy = null;
    target.catapult_info_to_upgrade = null;
    target.price_tag = null;
    target.btn_buy_upgrade = null;
    target.arrowUp = null;
    target.arrowDown = null;
    target.catapult_image = null;
    target.coin = null;
    target.price = null;
    target.damage_text = null;
    target.damage_level = null;
    target.damage_price = null;
    target.damage_increase = null;
    target.damage_arrow = null;
    target.capacity_text = null;
    target.capacity_level = null;
    target.capacity_price = null;
    target.capacity_increase = null;
    target.capacity_arrow = null;
    target.hp_text = null;
    target.hp_level = null;
    target.hp_price = null;
    target.hp_increase = null;
    target.hp_arrow = null;
    target.catapult_name = null;
    target.damageUpgradeBtn = null;
    target.capacityUpgradeBtn = null;
    target.hpUpgradeBtn = null;
    target.damageCoin = null;
    target.capacityCoin = null;
    target.hpCoin = null;
    target.hand = null;

    // Each remembered clickable view has its listener removed and its holder set to null, so none
    // still refers to the fragment.
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
  }
}
