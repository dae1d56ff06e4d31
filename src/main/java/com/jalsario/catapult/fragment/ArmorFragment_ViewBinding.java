/*
 * Binds an ArmorFragment's views, found under a given root view, to the fragment's annotated
 * fields. Each lookup fails with an exception naming the field if the id is missing or the view
 * has the wrong type. Only the buy button also gets a click listener, which calls onBuyClick
 * through a debouncing wrapper. unbind clears the fragment's fields and that listener, and a
 * second call throws.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class ArmorFragment_ViewBinding implements Unbinder {
  private ArmorFragment target;

  /**
   * Kept so unbind can detach the buy listener; the fragment's buy field holds the same view.
   */
  private View buyBtnView;

  @UiThread
  public ArmorFragment_ViewBinding(final ArmorFragment target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.hero_name, "field 'name'", TextView.class);
    target.hp = Utils.findRequiredViewAsType(source, R.id.hp, "field 'hp'", TextView.class);
    // The buy view is looked up once as a plain view, then cast for the field and also used as the
    // click source.
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'onBuyClick'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", AppCompatTextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", AppCompatTextView.class);
    target.hero_recycler_view = Utils.findRequiredViewAsType(source, R.id.hero_recycler_view, "field 'hero_recycler_view'", RecyclerView.class);
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'arrowDown'", ImageView.class);
    target.hero_image = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'hero_image'", ImageView.class);
    target.priceTag = Utils.findRequiredViewAsType(source, R.id.price_tag, "field 'priceTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArmorFragment target = this.target;
    // Nulling target marks the binding as spent, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.hp = null;
    target.buy = null;
    target.price = null;
    target.hero_recycler_view = null;
    target.arrowUp = null;
    target.arrowDown = null;
    target.hero_image = null;
    target.priceTag = null;

    // Detaching the listener stops taps on a view that is still attached from calling onBuyClick
    // on a fragment whose fields are now null.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
