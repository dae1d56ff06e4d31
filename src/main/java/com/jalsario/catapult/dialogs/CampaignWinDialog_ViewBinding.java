/*
 * Connects CampaignWinDialog's annotated fields and click handlers to the views of its layout, on
 * top of the bindings the RewardedVideoDialog binder makes. The constructor looks up each view by
 * id and casts it to the field's type. It wires the reward and next buttons to reward() and
 * nextLevel(), and unbind undoes all of it once.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;

public class CampaignWinDialog_ViewBinding extends RewardedVideoDialog_ViewBinding {
  /**
   * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CampaignWinDialog target;

  /**
   * The 2x coins button, kept so unbind can detach its click listener.
   */
  private View view2131230794;

  /**
   * The next button, kept so unbind can detach its click listener.
   */
  private View view2131230807;

  @UiThread
  public CampaignWinDialog_ViewBinding(CampaignWinDialog target) {
    // Searches the window's decor view, so every bound id must be inside this dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CampaignWinDialog_ViewBinding(final CampaignWinDialog target, View source) {
    // The parent binder fills the shared fields such as typeNormal and the coin labels before this
    // class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw when the id is absent or of another type, naming the field in the
    // message.
    target.tv_coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'tv_coins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
    target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
    view2131230794 = view;
    // The debouncing listener drops clicks fired in quick succession, so a burst of taps does not
    // request several videos.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reward();
      }
    });
    target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelNumber'", AppCompatTextView.class);
    target.handCatapult = Utils.findRequiredViewAsType(source, R.id.handCatapult, "field 'handCatapult'", ImageView.class);
    target.handInventory = Utils.findRequiredViewAsType(source, R.id.handInventory, "field 'handInventory'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", MenuView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.amount_money, "field 'rewardAmount'", OutlinedTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextLevel'");
    target.btnNext = view;
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextLevel();
      }
    });
    target.btnNextTint = Utils.findRequiredView(source, R.id.btn_next_tint, "field 'btnNextTint'");
  }

  @Override
  public void unbind() {
    CampaignWinDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coins = null;
    target.rewardBtn = null;
    target.text_watchVideo = null;
    target.levelNumber = null;
    target.handCatapult = null;
    target.handInventory = null;
    target.item = null;
    target.menu = null;
    target.rewardAmount = null;
    target.btnNext = null;
    target.btnNextTint = null;

    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;

    // The parent's bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
