/*
 * Wires a CatapultFragment to its inflated layout using ButterKnife helpers. The constructor looks
 * up each required view by id, assigns it to the matching fragment field, and attaches debounced
 * click listeners to four views that forward taps to the fragment's handler methods. Those four
 * views are also kept here so that unbind can detach their listeners. The binding is single-use:
 * build it once with the fragment and its root view, then call unbind exactly once, after which
 * every bound view field on the fragment is null.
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

public class CatapultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is cleared in unbind, and a null value there means the binding was
   * already released.
   */
  private CatapultFragment target;

  /**
   * Views that carry click listeners. They are retained only so unbind can remove those listeners,
   * and each one maps to a single handler on the fragment.
   */
  private View equipClickTarget;
  private View damageClickTarget;
  private View capacityClickTarget;
  private View hpClickTarget;

  /**
   * Must run on the UI thread. Each required lookup throws IllegalStateException when the id is
   * absent from source or the view has the wrong class, so a layout lacking any of these views
   * fails at bind time instead of leaving a null field to be hit later.
   */
  @UiThread
  public CatapultFragment_ViewBinding(final CatapultFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so the same instance is cast
    // into the field and stored as its click target.
    View view;
    target.catapult_recycler_view = Utils.findRequiredViewAsType(source, R.id.catapult_recycler_view, "field 'catapult_recycler_view'", RecyclerView.class);
    target.catapult_info_to_upgrade = Utils.findRequiredViewAsType(source, R.id.catapult_info_upgrade, "field 'catapult_info_to_upgrade'", ViewGroup.class);
    // Looked up as a plain View first because the view is needed twice: once cast for the field,
    // and once kept untyped to receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_equip, "field 'btn_equip' and method 'onBuyUpgradeClick'");
    target.btn_equip = Utils.castView(view, R.id.btn_equip, "field 'btn_equip'", AppCompatTextView.class);
    equipClickTarget = view;
    // DebouncingOnClickListener drops a tap that arrives before it re-enables itself, so a rapid
    // double tap calls onBuyUpgradeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyUpgradeClick();
      }
    });
    target.catapult_image = Utils.findRequiredViewAsType(source, R.id.catapult_image, "field 'catapult_image'", ImageView.class);
    target.damage_text = Utils.findRequiredViewAsType(source, R.id.damage_count, "field 'damage_text'", TextView.class);
    target.damage_level = Utils.findRequiredViewAsType(source, R.id.damage_level, "field 'damage_level'", AppCompatTextView.class);
    target.damage_price = Utils.findRequiredViewAsType(source, R.id.price_text_damage, "field 'damage_price'", TextView.class);
    target.damage_increase = Utils.findRequiredViewAsType(source, R.id.up_text_damage, "field 'damage_increase'", TextView.class);
    target.damage_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_damage, "field 'damage_arrow'", ImageView.class);
    target.capacity_text = Utils.findRequiredViewAsType(source, R.id.capacity_count, "field 'capacity_text'", TextView.class);
    target.capacity_level = Utils.findRequiredViewAsType(source, R.id.level_capacity, "field 'capacity_level'", AppCompatTextView.class);
    target.capacity_price = Utils.findRequiredViewAsType(source, R.id.price_text_capacity, "field 'capacity_price'", TextView.class);
    target.capacity_increase = Utils.findRequiredViewAsType(source, R.id.up_text_capacity, "field 'capacity_increase'", TextView.class);
    target.capacity_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_capacity, "field 'capacity_arrow'", ImageView.class);
    target.hp_text = Utils.findRequiredViewAsType(source, R.id.hp_count, "field 'hp_text'", TextView.class);
    target.hp_level = Utils.findRequiredViewAsType(source, R.id.level_hp, "field 'hp_level'", AppCompatTextView.class);
    target.hp_price = Utils.findRequiredViewAsType(source, R.id.price_text_hp, "field 'hp_price'", TextView.class);
    target.hp_increase = Utils.findRequiredViewAsType(source, R.id.up_text_hp, "field 'hp_increase'", TextView.class);
    target.hp_arrow = Utils.findRequiredViewAsType(source, R.id.up_arrow_hp, "field 'hp_arrow'", ImageView.class);
    target.catapult_name = Utils.findRequiredViewAsType(source, R.id.catapult_name, "field 'catapult_name'", TextView.class);
    // The three upgrade buttons follow the same pattern as the equip button. Each is typed as a
    // ViewGroup and forwards to its own handler on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_price_damage, "field 'damageUpgradeBtn' and method 'onDamageUpgradeClick'");
    target.damageUpgradeBtn = Utils.castView(view, R.id.btn_price_damage, "field 'damageUpgradeBtn'", ViewGroup.class);
    damageClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDamageUpgradeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_capacity, "field 'capacityUpgradeBtn' and method 'onCapacityUpgradeClick'");
    target.capacityUpgradeBtn = Utils.castView(view, R.id.btn_price_capacity, "field 'capacityUpgradeBtn'", ViewGroup.class);
    capacityClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCapacityUpgradeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_price_hp, "field 'hpUpgradeBtn' and method 'onHpUpgradeClick'");
    target.hpUpgradeBtn = Utils.castView(view, R.id.btn_price_hp, "field 'hpUpgradeBtn'", ViewGroup.class);
    hpClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHpUpgradeClick();
      }
    });
    target.hand = Utils.findRequiredViewAsType(source, R.id.hand, "field 'hand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatapultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catapult_recycler_view = null;
    target.catapult_info_to_upgrade = null;
    target.btn_equip = null;
    target.catapult_image = null;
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
    target.hand = null;

    equipClickTarget.setOnClickListener(null);
    equipClickTarget = null;
    damageClickTarget.setOnClickListener(null);
    damageClickTarget = null;
    capacityClickTarget.setOnClickListener(null);
    capacityClickTarget = null;
    hpClickTarget.setOnClickListener(null);
    hpClickTarget = null;
  }
}
