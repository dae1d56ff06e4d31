/*
 * Connects a GameOverDialog's annotated fields and click methods to the views of a layout. The
 * constructor looks each view up by id, casting where the field type needs it, and gives every
 * button a debouncing click listener that forwards to the matching dialog method. The clickable
 * views are kept in fields so unbind can detach their listeners and null out the dialog's view
 * fields. Bind once per hierarchy and unbind at most once; a second unbind throws.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class GameOverDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; set to null by unbind, which also serves as the already-unbound marker.
   */
  private GameOverDialog target;

  /**
   * Each view field like this keeps one button whose listener unbind must remove.
   */
  private View view2131230794;

  private View view2131230808;

  private View view2131230802;

  private View view2131230805;

  private View view2131230819;

  private View view2131230800;

  private View view2131230816;

  private View view2131230815;

  private View view2131230801;

  @UiThread
  public GameOverDialog_ViewBinding(GameOverDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameOverDialog_ViewBinding(final GameOverDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the quoted field or method when the id
    // is absent or, for typed lookups, the view has the wrong class.
    target.score = Utils.findRequiredViewAsType(source, R.id.points, "field 'score'", TextView.class);
    target.maxScore = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'maxScore'", TextView.class);
    target.tv_coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'tv_coins'", TextView.class);
    // One lookup serves both the btnreward field and the reward click, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'btnreward' and method 'reward'");
    // Cast to ViewGroup because the field is declared as one; any other view type under this id
    // fails the bind.
    target.btnreward = Utils.castView(view, R.id.btn_2x_coins, "field 'btnreward'", ViewGroup.class);
    view2131230794 = view;
    // Debouncing listeners drop further clicks, on any debouncing listener, until a posted reset
    // runs on the main thread, so a fast double tap reaches reward once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
    // The dot indicators are plain View fields, so no cast is needed.
    target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
    target.dotAchievementIndicator = Utils.findRequiredView(source, R.id.dotAchievementIndicator, "field 'dotAchievementIndicator'");
    target.dotSkillIndicator = Utils.findRequiredView(source, R.id.dotSkillIndicator, "field 'dotSkillIndicator'");
    // From here on only click methods are bound; these buttons have no field in the dialog.
    view = Utils.findRequiredView(source, R.id.btn_map, "method 'mapClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_catapult, "method 'catapultClick'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.catapultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hero, "method 'heroClick'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heroClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "method 'storeClick'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.storeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_achievements, "method 'achievementsClick'");
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.achievementsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_score, "method 'showLeaderBoeard'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeaderBoeard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131230801 = view;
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
    // Reads and clears target first, so a repeated unbind hits the null check and throws instead
    // of touching cleared fields.
    GameOverDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any Otto handler or dialog method that reads these fields gets null.
    target.score = null;
    target.maxScore = null;
    target.tv_coins = null;
    target.btnreward = null;
    target.text_watchVideo = null;
    target.dotIndicator = null;
    target.dotAchievementIndicator = null;
    target.dotSkillIndicator = null;

    // Detaching the listeners stops these views from holding the dialog through the listener
    // objects.
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
  }
}
