/*
 * Connects AirShipDialog's views and click handlers to a view tree, and unbind undoes it. The
 * constructor looks up each required view by id, stores it on the dialog's package-visible fields,
 * and attaches debouncing click listeners that call the dialog's handler methods. Its own
 * references to the four clickable views let unbind remove their listeners after the dialog's
 * fields have been cleared.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class AirShipDialog_ViewBinding implements Unbinder {
  private AirShipDialog target;

  private View getButtonView;
  private View watchButtonView;
  private View layoutView;
  private View outsideLayoutView;

  @UiThread
  public AirShipDialog_ViewBinding(AirShipDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirShipDialog_ViewBinding(final AirShipDialog target, View source) {
    this.target = target;

    View view;
    // Throws when no view with this id exists under source, naming the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getButton, "field 'getButton' and method 'onGetClick'");
    target.getButton = Utils.castView(view, R.id.getButton, "field 'getButton'", TextView.class);
    getButtonView = view;
    // ButterKnife's debouncing listener ignores clicks until it re-enables itself on the main
    // thread, so a quick double tap runs onGetClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.watchButton, "field 'watchButton' and method 'onWatchClick'");
    target.watchButton = Utils.castView(view, R.id.watchButton, "field 'watchButton'", TextView.class);
    watchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchClick();
      }
    });
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountTextView'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Only a listener is bound here; the dialog keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.layout, "method 'layoutClick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.outside_layout, "method 'outsideClick'");
    outsideLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outsideClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AirShipDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.getButton = null;
    target.watchButton = null;
    target.amountTextView = null;
    target.image = null;

    // Only these four views were given listeners; the display-only views need nothing detached.
    getButtonView.setOnClickListener(null);
    getButtonView = null;
    watchButtonView.setOnClickListener(null);
    watchButtonView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
    outsideLayoutView.setOnClickListener(null);
    outsideLayoutView = null;
  }
}
