/*
 * Binds the views of ShopFragment's layout to its fields with ButterKnife and wires the gift
 * button's click to presentHintClick. unbind clears those fields and the listener again, and it
 * may be called only once.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener.
   */
  private View view7f0800da;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.mLeftBarRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_shop_left_bar_recycler_view, "field 'mLeftBarRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler; a missing id throws with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.get_your_present_img, "field 'get_present_img' and method 'presentHintClick'");
    target.get_present_img = Utils.castView(view, R.id.get_your_present_img, "field 'get_present_img'", ViewGroup.class);
    view7f0800da = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.presentHintClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.background = null;
    target.mLeftBarRecyclerView = null;
    target.get_present_img = null;

    // Clearing the listener drops its reference to the fragment.
    view7f0800da.setOnClickListener(null);
    view7f0800da = null;
  }
}
