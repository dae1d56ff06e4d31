/*
 * Binds the name, icon, type icon, amount and equip views of an inventory row onto its holder.
 * Taps on the equip view are routed to the holder's equipItem through a DebouncingOnClickListener,
 * which ignores further taps until it re-enables itself. unbind nulls the fields, removes the
 * click handler from the stored equip view, and throws if it is called twice.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class InventoryAdapter$InventoryHolder_ViewBinding implements Unbinder {
  private InventoryAdapter.InventoryHolder target;

  /**
   * Kept so unbind can detach the click handler after the holder's equip field has been nulled.
   */
  private View equipView;

  @UiThread
  public InventoryAdapter$InventoryHolder_ViewBinding(final InventoryAdapter.InventoryHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.item_type_icon, "field 'typeIcon'", ImageView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.item_amount, "field 'amount'", TextView.class);
    // Found once as a plain View, so the same instance is cast into the equip field and also given
    // the click handler.
    View view = Utils.findRequiredView(source, R.id.item_equip, "field 'equip' and method 'equipItem'");
    target.equip = Utils.castView(view, R.id.item_equip, "field 'equip'", TextView.class);
    equipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.equipItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryAdapter.InventoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
    target.typeIcon = null;
    target.amount = null;
    target.equip = null;

    equipView.setOnClickListener(null);
    equipView = null;
  }
}
