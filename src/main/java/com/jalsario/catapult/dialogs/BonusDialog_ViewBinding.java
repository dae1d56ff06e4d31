/*
 * Connects a BonusDialog to its views and releases them again. The constructor looks up the claim
 * button and the seven-entry view lists in a root view and writes them into the dialog's fields. A
 * click on btn_get is routed to the dialog's getClick through a debouncing listener. The button
 * reference is kept so unbind can detach that listener. unbind works once per binding, and a
 * second call throws IllegalStateException.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class BonusDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private BonusDialog target;

  /**
   * Claim button, held only so unbind can remove its click listener.
   */
  private View view1402;

  /**
   * Uses the dialog window's decor view as the search root, so the dialog's content must already
   * be in that window or the required lookups below throw.
   */
  @UiThread
  public BonusDialog_ViewBinding(BonusDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BonusDialog_ViewBinding(final BonusDialog target, View source) {
    this.target = target;

    View view;
    // The description string only names the target in the error raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_get, "method 'getClick'");
    view1402 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a quick double tap is meant to reach getClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getClick();
      }
    });
    // Each list is built in day order from 1 to 7, matching the index arithmetic in
    // BonusDialog.setBonus; findRequiredViewAsType throws if an id is absent or its view is not of
    // the given class.
    target.moneyBoxesList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.box1, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box2, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box3, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box4, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box5, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box6, "field 'moneyBoxesList'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.box7, "field 'moneyBoxesList'", ViewGroup.class));
    target.backgroundCellList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.background1, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background2, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background3, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background4, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background5, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background6, "field 'backgroundCellList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.background7, "field 'backgroundCellList'", ImageView.class));
    target.checkArrowList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.check1, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check2, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check3, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check4, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check5, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check6, "field 'checkArrowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.check7, "field 'checkArrowList'", ImageView.class));
    target.dayNumbersList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.amount1, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount2, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount3, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount4, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount5, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount6, "field 'dayNumbersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.amount7, "field 'dayNumbersList'", TextView.class));
    target.itemsList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item2, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item3, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item4, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item5, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item6, "field 'itemsList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item7, "field 'itemsList'", ImageView.class));
    target.shadowList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.shadow1, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow2, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow3, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow4, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow5, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow6, "field 'shadowList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shadow7, "field 'shadowList'", ImageView.class));
  }

  /**
   * Order matters: target is cleared first so a second call fails fast, then the fields are nulled
   * and the button listener is removed so the views stop referencing the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    BonusDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyBoxesList = null;
    target.backgroundCellList = null;
    target.checkArrowList = null;
    target.dayNumbersList = null;
    target.itemsList = null;
    target.shadowList = null;

    view1402.setOnClickListener(null);
    view1402 = null;
  }
}
