/*
 * Binds an InventoryFragment to its layout. The constructor looks up each required view by id and
 * assigns it to the matching fragment field, and unbind clears those fields again. No listeners
 * are attached, so releasing the binding only involves nulling references.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class InventoryFragment_ViewBinding implements Unbinder {
  private InventoryFragment target;

  /**
   * Must run on the UI thread. A missing id, or a view of the wrong class, makes the lookup throw
   * IllegalStateException, so a layout lacking any of these views fails at bind time.
   */
  @UiThread
  public InventoryFragment_ViewBinding(InventoryFragment target, View source) {
    this.target = target;

    target.hpView = Utils.findRequiredViewAsType(source, R.id.type_amount_hp, "field 'hpView'", TextView.class);
    target.manaView = Utils.findRequiredViewAsType(source, R.id.type_amount_mana, "field 'manaView'", TextView.class);
    target.expView = Utils.findRequiredViewAsType(source, R.id.type_amount_exp, "field 'expView'", TextView.class);
    target.manaRegView = Utils.findRequiredViewAsType(source, R.id.type_amount_mana_reg, "field 'manaRegView'", TextView.class);
    target.damageView = Utils.findRequiredViewAsType(source, R.id.type_amount_damage, "field 'damageView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.character_face, "field 'avatarView'", ImageView.class);
    target.lvlView = Utils.findRequiredViewAsType(source, R.id.character_lvl, "field 'lvlView'", TextView.class);
    target.plusView = Utils.findRequiredViewAsType(source, R.id.plus_amount, "field 'plusView'", TextView.class);
    target.inventoryListView = Utils.findRequiredViewAsType(source, R.id.inventory_list, "field 'inventoryListView'", RecyclerView.class);
    // The two containers and the hand are fetched as plain View with no cast, matching their View
    // field types. The fragment only changes their visibility and background.
    target.inventoryContainer = Utils.findRequiredView(source, R.id.inventory_container, "field 'inventoryContainer'");
    target.inventoryEmpty = Utils.findRequiredViewAsType(source, R.id.inventory_empty, "field 'inventoryEmpty'", TextView.class);
    target.skillPointsContainer = Utils.findRequiredView(source, R.id.skill_points_container, "field 'skillPointsContainer'");
    target.slotHead = Utils.findRequiredViewAsType(source, R.id.slot_head, "field 'slotHead'", ImageView.class);
    target.slotChest = Utils.findRequiredViewAsType(source, R.id.slot_chest, "field 'slotChest'", ImageView.class);
    target.slotLeftArm = Utils.findRequiredViewAsType(source, R.id.slot_left_arm, "field 'slotLeftArm'", ImageView.class);
    target.slotRightArm = Utils.findRequiredViewAsType(source, R.id.slot_right_arm, "field 'slotRightArm'", ImageView.class);
    target.hand = Utils.findRequiredView(source, R.id.hand, "field 'hand'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hpView = null;
    target.manaView = null;
    target.expView = null;
    target.manaRegView = null;
    target.damageView = null;
    target.avatarView = null;
    target.lvlView = null;
    target.plusView = null;
    target.inventoryListView = null;
    target.inventoryContainer = null;
    target.inventoryEmpty = null;
    target.skillPointsContainer = null;
    target.slotHead = null;
    target.slotChest = null;
    target.slotLeftArm = null;
    target.slotRightArm = null;
    target.hand = null;
  }
}
