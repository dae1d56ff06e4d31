/*
 * Extends the base dialog binding with CampaignFailDialog's own views and click handlers. The
 * superclass constructor binds the inherited fields first. This constructor then finds the reward
 * and retry buttons, the text views and the menu, and wires debounced clicks to reward and retry.
 * unbind clears this class's fields and listeners before delegating to the superclass, and it
 * throws if called twice.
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

public class CampaignFailDialog_ViewBinding extends RewardedVideoDialog_ViewBinding {
    /**
     * Kept apart from the superclass's target so that each level clears only its own fields.
     */
    private CampaignFailDialog target;

    /**
     * These two fields keep the clickable views so that unbind can remove their listeners.
     */
    private View view2131230814;

    private View view2131230794;

    @UiThread
    public CampaignFailDialog_ViewBinding(CampaignFailDialog target) {
        // Uses the window's decor view as the root, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CampaignFailDialog_ViewBinding(final CampaignFailDialog target, View source) {
        // Runs first, so the inherited fields are bound before this class's own.
        super(target, source);

        this.target = target;

        View view;
        // The reward button is both a field and a click target, so it is found once, then cast and
        // given its listener.
        view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
        target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
        view2131230794 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reward();
            }
        });
        target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
        target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", TextView.class);
        target.levelNumber = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelNumber'", AppCompatTextView.class);
        target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", MenuView.class);
        target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.amount_money, "field 'rewardAmount'", OutlinedTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
        target.btnRetry = view;
        view2131230814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        // Found as a plain View with no type check; no listener is set here, and
        // updateBlockedButtons attaches one while the menu is blocked.
        target.btnRetryTint = Utils.findRequiredView(source, R.id.btn_retry_tint, "field 'btnRetryTint'");
    }

    @Override
    public void unbind() {
        CampaignFailDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rewardBtn = null;
        target.coins = null;
        target.text_watchVideo = null;
        target.levelNumber = null;
        target.menu = null;
        target.rewardAmount = null;
        target.btnRetry = null;
        target.btnRetryTint = null;

        view2131230794.setOnClickListener(null);
        view2131230794 = null;
        view2131230814.setOnClickListener(null);
        view2131230814 = null;

        // Called last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
