/*
 * ButterKnife binding for MainActivity. The constructor assigns eight view fields by id under a
 * source view and wires the back view's debouncing click to target.back. unbind clears those
 * fields, detaches that listener and rejects a second call.
 */
package com.jalsario.catapult.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.MenuView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the back listener.
   */
  private View backView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Activity entry point: ids are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view is not of the stated class; the
    // quoted text identifies the field in that failure.
    target.loadingRoot = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingRoot'", ViewGroup.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
    target.gems = Utils.findRequiredViewAsType(source, R.id.gems, "field 'gems'", TextView.class);
    target.coinsImage = Utils.findRequiredViewAsType(source, R.id.coinsImage, "field 'coinsImage'", ImageView.class);
    target.gemsImage = Utils.findRequiredViewAsType(source, R.id.gemsImage, "field 'gemsImage'", ImageView.class);
    // layoutPoints is bound as a plain View, so no type cast is checked.
    target.layoutPoints = Utils.findRequiredView(source, R.id.layout_points, "field 'layoutPoints'");
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", MenuView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // The debouncing listener filters rapid repeat clicks, so quick taps on back do not each
    // trigger target.back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the check above.
    this.target = null;

    // Only references and the listener are cleared; the views themselves stay in the hierarchy.
    target.loadingRoot = null;
    target.root = null;
    target.coins = null;
    target.gems = null;
    target.coinsImage = null;
    target.gemsImage = null;
    target.layoutPoints = null;
    target.menu = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
