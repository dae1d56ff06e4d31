/*
 * Connects a WinDialog's layout to the dialog's fields and click handlers. The constructor looks
 * up each view by resource id, stores it in the matching field of the dialog, and attaches a click
 * listener that forwards to one of the dialog's methods. Each lookup throws an exception naming
 * the field or method when a required view is absent or has the wrong type. Button views are also
 * kept in fields of this binding so that unbind can later detach their listeners and clear every
 * reference. After unbind the binding can't be used again.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class WinDialog_ViewBinding implements Unbinder {
  /**
   * Dialog receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WinDialog target;

  /**
   * Button views are kept here so unbind can remove their listeners; only the reward button is
   * also stored in a field of the dialog.
   */
  private View rewardBtnView;

  private View mapBtnView;

  private View catapultBtnView;

  private View heroBtnView;

  private View storeBtnView;

  private View achievementsBtnView;

  private View nextBtnView;

  private View backBtnView;

  @UiThread
  public WinDialog_ViewBinding(WinDialog target) {
    // Uses the dialog window's decor view as the search root, so every id below must already be in
    // the content placed in that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WinDialog_ViewBinding(final WinDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text only names the binding in that error message.
    target.tv_coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'tv_coins'", TextView.class);
    // The reward button is both a ViewGroup field and a click source, so it is looked up once as a
    // plain view and then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
    target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
    rewardBtnView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // runs reward once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    target.iv_stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'iv_stars'", ImageView.class);
    target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelNumber'", AppCompatTextView.class);
    target.hand = Utils.findRequiredViewAsType(source, R.id.hand, "field 'hand'", ImageView.class);
    target.handItem = Utils.findRequiredViewAsType(source, R.id.hand_item, "field 'handItem'", ImageView.class);
    // These three indicators are stored as plain views, so no type check is made for them.
    target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
    target.dotAchievementIndicator = Utils.findRequiredView(source, R.id.dotAchievementIndicator, "field 'dotAchievementIndicator'");
    target.dotSkillIndicator = Utils.findRequiredView(source, R.id.dotSkillIndicator, "field 'dotSkillIndicator'");
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", ImageView.class);
    // From here on the buttons only trigger dialog methods; the dialog has no field for them, and
    // this binding keeps the only reference.
    view = Utils.findRequiredView(source, R.id.btn_map, "method 'mapClick'");
    mapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_catapult, "method 'catapultClick'");
    catapultBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.catapultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hero, "method 'heroClick'");
    heroBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heroClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "method 'storeClick'");
    storeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_achievements, "method 'achievementsClick'");
    achievementsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.achievementsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'nextLevel'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backBtnView = view;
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
    WinDialog target = this.target;
    // Nulling target below marks the binding as spent, so a repeat call fails here with a clear
    // message rather than on the already-cleared button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields lets the views be released even if the dialog object itself is
    // kept.
    target.tv_coins = null;
    target.rewardBtn = null;
    target.iv_stars = null;
    target.text_watchVideo = null;
    target.levelNumber = null;
    target.hand = null;
    target.handItem = null;
    target.dotIndicator = null;
    target.dotAchievementIndicator = null;
    target.dotSkillIndicator = null;
    target.item = null;

    // Listeners are removed before the references are dropped, so a later tap on a view that is
    // still attached can't call into the dialog.
    rewardBtnView.setOnClickListener(null);
    rewardBtnView = null;
    mapBtnView.setOnClickListener(null);
    mapBtnView = null;
    catapultBtnView.setOnClickListener(null);
    catapultBtnView = null;
    heroBtnView.setOnClickListener(null);
    heroBtnView = null;
    storeBtnView.setOnClickListener(null);
    storeBtnView = null;
    achievementsBtnView.setOnClickListener(null);
    achievementsBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
