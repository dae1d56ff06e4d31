/*
 * Binds a BuyAmmunitionDialog to its layout and releases it again. The constructor fills the five
 * display fields and the buy button from a root view. It also attaches debounced click listeners
 * to the buy button, the content panel and the outside area. unbind nulls the fields and detaches
 * the listeners, and throws IllegalStateException on a second call.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class BuyAmmunitionDialog_ViewBinding implements Unbinder {
  private BuyAmmunitionDialog target;

  /**
   * These three views are the buy button, the content panel and the outside area, held only so
   * unbind can detach their listeners.
   */
  private View view1065;

  private View view1026;

  private View view1168;

  @UiThread
  public BuyAmmunitionDialog_ViewBinding(BuyAmmunitionDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be in that
    // window or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyAmmunitionDialog_ViewBinding(final BuyAmmunitionDialog target, View source) {
    this.target = target;

    View view;
    target.mTopPanelLeftValue = Utils.findRequiredViewAsType(source, R.id.dialog_buy_ammunition_top_panel_left_value, "field 'mTopPanelLeftValue'", TextView.class);
    target.mTopPanelRightValue = Utils.findRequiredViewAsType(source, R.id.dialog_buy_ammunition_top_panel_right_value, "field 'mTopPanelRightValue'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_buy_ammunition_title, "field 'mTitle'", TextView.class);
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.dialog_buy_ammunition_item_image, "field 'mItemImage'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.dialog_buy_ammunition_description, "field 'mDescription'", TextView.class);
    // The buy button is both a field and a click target, so it is found once as a plain view and
    // then cast, which throws if it is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.dialog_buy_ammunition_button, "field 'mBuyButton' and method 'onBuyButtonClick'");
    target.mBuyButton = Utils.castView(view, R.id.dialog_buy_ammunition_button, "field 'mBuyButton'", FrameLayout.class);
    view1065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick();
      }
    });
    // The content panel and the outside area get listeners but no fields; the panel's listener is
    // what keeps its taps from reaching outside_layout.
    view = Utils.findRequiredView(source, R.id.layout, "method 'layoutClick'");
    view1026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.outside_layout, "method 'outsideClick'");
    view1168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outsideClick();
      }
    });
  }

  /**
   * Clears target first so a repeat call throws, then nulls the six fields and detaches all three
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuyAmmunitionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopPanelLeftValue = null;
    target.mTopPanelRightValue = null;
    target.mTitle = null;
    target.mItemImage = null;
    target.mDescription = null;
    target.mBuyButton = null;

    view1065.setOnClickListener(null);
    view1065 = null;
    view1026.setOnClickListener(null);
    view1026 = null;
    view1168.setOnClickListener(null);
    view1168 = null;
  }
}
