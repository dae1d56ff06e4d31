/*
 * Connects MenuActivity's three view fields and seven click handlers to views looked up under a
 * root view, and undoes all of it in unbind. Each clickable view is kept in its own field so
 * unbind can remove the listener it was given. unbind works only once: the target is cleared
 * first, so a second call throws.
 */
package com.jalsario.catapult.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.OutlinedTextView;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View view2131230818;

  private View view2131230820;

  private View view2131230801;

  private View view2131231166;

  private View view2131230805;

  private View view2131231172;

  private View view2131230813;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted description when the id is absent from the layout, so
    // a layout change that drops one of these ids breaks binding at startup.
    target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.start_btn_image, "field 'startBtn'", ImageView.class);
    target.startText = Utils.findRequiredViewAsType(source, R.id.outlinedTextView, "field 'startText'", OutlinedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'settingsClick'");
    view2131230818 = view;
    // DebouncingOnClickListener ignores a click arriving right after a previous one, so a double
    // tap does not open a dialog or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "method 'storeClick'");
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_catapult, "method 'catapultClick'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.catapultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_btn, "method 'startGame'");
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leaderboard, "method 'leaderbordClick'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaderbordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.survive, "method 'surviveClick'");
    view2131231172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.surviveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'rate'");
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // Also guards against using the binding after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.dotIndicator = null;
    target.startBtn = null;
    target.startText = null;

    // Each listener holds the target activity, so it is removed before the view reference is
    // dropped.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
  }
}
