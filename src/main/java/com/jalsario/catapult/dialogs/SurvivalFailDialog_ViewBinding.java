/*
 * Binds a SurvivalFailDialog on top of the shared rewarded-video bindings. The superclass
 * constructor runs first and fills typeBlocked, parentLayout and the coin views; this class then
 * finds the survival views and attaches debounced click listeners for the reward, score and retry
 * views. unbind clears its own fields and listeners before delegating to the superclass, so each
 * level releases what it bound.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;

public class SurvivalFailDialog_ViewBinding extends RewardedVideoDialog_ViewBinding {
  /**
   * Separate from the superclass's target, so each level can check and clear its own binding.
   */
  private SurvivalFailDialog target;

  private View view7f08004a;

  private View view7f08005e;

  private View view7f080060;

  @UiThread
  public SurvivalFailDialog_ViewBinding(SurvivalFailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurvivalFailDialog_ViewBinding(final SurvivalFailDialog target, View source) {
    // Must run first so the inherited fields are set before this dialog's own views are bound; it
    // throws if any of its required views is missing from this layout.
    super(target, source);

    this.target = target;

    View view;
    target.score = Utils.findRequiredViewAsType(source, R.id.points, "field 'score'", TextView.class);
    target.maxScore = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'maxScore'", TextView.class);
    target.tv_coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'tv_coins'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast to
    // ViewGroup, which fails if the layout's view has another type.
    view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'btnreward' and method 'reward'");
    target.btnreward = Utils.castView(view, R.id.btn_2x_coins, "field 'btnreward'", ViewGroup.class);
    view7f08004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", MenuView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.amount_money, "field 'rewardAmount'", OutlinedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_score, "field 'btnScore' and method 'showLeaderBoeard'");
    target.btnScore = view;
    view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeaderBoeard();
      }
    });
    target.btnScoreTint = Utils.findRequiredView(source, R.id.btn_score_tint, "field 'btnScoreTint'");
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = view;
    view7f08005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument retry, which is the click handler, not the RetryLevelEvent
        // subscriber of the same name.
        target.retry();
      }
    });
    target.btnRetryTint = Utils.findRequiredView(source, R.id.btn_retry_tint, "field 'btnRetryTint'");
  }

  @Override
  public void unbind() {
    SurvivalFailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score = null;
    target.maxScore = null;
    target.tv_coins = null;
    target.btnreward = null;
    target.text_watchVideo = null;
    target.menu = null;
    target.rewardAmount = null;
    target.btnScore = null;
    target.btnScoreTint = null;
    target.btnRetry = null;
    target.btnRetryTint = null;

    view7f08004a.setOnClickListener(null);
    view7f08004a = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f08005e.setOnClickListener(null);
    view7f08005e = null;

    // Runs last, after this level's references are cleared; the superclass throws if it was
    // already unbound.
    super.unbind();
  }
}
