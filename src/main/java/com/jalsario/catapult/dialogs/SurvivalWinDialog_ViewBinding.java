/*
 * Binds SurvivalWinDialog's annotated views in the Butter Knife manner. Each view is looked up in
 * the dialog's decor view or a given source and cast to its field type, and debounced click
 * listeners are wired to reward, showLeaderBoard and retry. The three clicked views are kept so
 * that unbind can detach their listeners. unbind nulls every field, clears those listeners and
 * then lets the parent binding clean up; a second call throws.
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

public class SurvivalWinDialog_ViewBinding extends RewardedVideoDialog_ViewBinding {
  private SurvivalWinDialog target;

  private View rewardClickView;
  private View scoreClickView;
  private View retryClickView;

  @UiThread
  public SurvivalWinDialog_ViewBinding(SurvivalWinDialog target) {
    // Uses the window's decor view, so the dialog's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurvivalWinDialog_ViewBinding(final SurvivalWinDialog target, View source) {
    // The parent binding fills the superclass fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every bound id.
    target.monsters_amount = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'monsters_amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
    target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
    rewardClickView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so reward cannot fire twice from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    target.coinsN = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coinsN'", TextView.class);
    target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", MenuView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.amount_money, "field 'rewardAmount'", OutlinedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_score, "field 'btnScore' and method 'showLeaderBoard'");
    target.btnScore = view;
    scoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLeaderBoard();
      }
    });
    target.btnScoreTint = Utils.findRequiredView(source, R.id.btn_score_tint, "field 'btnScoreTint'");
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = view;
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument retry, the button handler, not the RetryLevelEvent subscriber.
        target.retry();
      }
    });
    target.btnRetryTint = Utils.findRequiredView(source, R.id.btn_retry_tint, "field 'btnRetryTint'");
  }

  @Override
  public void unbind() {
    SurvivalWinDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monsters_amount = null;
    target.rewardBtn = null;
    target.coinsN = null;
    target.text_watchVideo = null;
    target.menu = null;
    target.rewardAmount = null;
    target.btnScore = null;
    target.btnScoreTint = null;
    target.btnRetry = null;
    target.btnRetryTint = null;

    // The clicked views are held in separate fields because the target's copies have already been
    // nulled above.
    rewardClickView.setOnClickListener(null);
    rewardClickView = null;
    scoreClickView.setOnClickListener(null);
    scoreClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;

    super.unbind();
  }
}
