/*
 * Binds BuyCatapultDialog's annotated fields and click methods to the views in its layout, and
 * undoes that binding. The two-argument constructor looks up each required view under the given
 * root and casts it to the field's type. It also attaches debouncing listeners that forward clicks
 * to onBuyButtonClick, layoutClick and outsideClick. The three clickable views are kept in fields
 * so that unbind can detach their listeners, and unbind may run only once per instance.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class BuyCatapultDialog_ViewBinding implements Unbinder {
    private BuyCatapultDialog target;

    /**
     * Each of these three fields keeps one clickable view only so that unbind can remove its
     * listener later.
     */
    private View view2131230984;

    private View view2131230898;

    private View view2131230987;

    @UiThread
    public BuyCatapultDialog_ViewBinding(BuyCatapultDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view
        // must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyCatapultDialog_ViewBinding(final BuyCatapultDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and it
        // names the field in the message.
        target.mTopPanelRightValue = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_top_panel_right_value, "field 'mTopPanelRightValue'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_title, "field 'mTitle'", AppCompatTextView.class);
        target.mItemImage = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_item_image, "field 'mItemImage'", ImageView.class);
        target.mDmg = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_dmg, "field 'mDmg'", TextView.class);
        target.mReload = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_reload, "field 'mReload'", TextView.class);
        target.mHp = Utils.findRequiredViewAsType(source, R.id.dialog_buy_catapult_hp, "field 'mHp'", TextView.class);
        // The buy button is both a field and a click target, so it is found once, cast for the
        // field and then given the listener.
        view = Utils.findRequiredView(source, R.id.dialog_buy_catapult_button, "field 'mBuyButton' and method 'onBuyButtonClick'");
        target.mBuyButton = Utils.castView(view, R.id.dialog_buy_catapult_button, "field 'mBuyButton'", Button.class);
        view2131230898 = view;
        // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so
        // a fast double tap calls onBuyButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyButtonClick();
            }
        });
        target.price_image = Utils.findRequiredViewAsType(source, R.id.price_image, "field 'price_image'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout, "method 'layoutClick'");
        view2131230984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_outside, "method 'outsideClick'");
        view2131230987 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.outsideClick();
            }
        });
    }

    /**
     * Nulls the dialog's view fields and removes the listeners. A second call throws
     * IllegalStateException because target is already null, and any subclass override must call
     * this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        BuyCatapultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopPanelRightValue = null;
        target.mTitle = null;
        target.mItemImage = null;
        target.mDmg = null;
        target.mReload = null;
        target.mHp = null;
        target.mBuyButton = null;
        target.price_image = null;

        // Listeners are cleared so that the views no longer hold references back to the dialog.
        view2131230898.setOnClickListener(null);
        view2131230898 = null;
        view2131230984.setOnClickListener(null);
        view2131230984 = null;
        view2131230987.setOnClickListener(null);
        view2131230987 = null;
    }
}
