/*
 * Connects FailDialog to its layout through ButterKnife. The constructor finds each required view,
 * fills the dialog's bound fields and attaches a DebouncingOnClickListener that calls the matching
 * dialog method. It keeps a reference to every view that has a listener so that unbind can detach
 * them. unbind may run once only; it nulls the seven dialog fields and all eight view references.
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

public class FailDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null here means the bindings are already cleared.
     */
    private FailDialog target;

    /**
     * Views that carry listeners, kept only for unbind. btn_2x_coins also fills a dialog field,
     * and the rest are click targets only.
     */
    private View view872;
    private View view825;
    private View view715;
    private View view724;
    private View view6e8;
    private View view71f;
    private View view71e;
    private View view6e9;

    @UiThread
    public FailDialog_ViewBinding(FailDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FailDialog_ViewBinding(final FailDialog target, View source) {
        this.target = target;

        View view;
        // btn_2x_coins is looked up once, cast to ViewGroup for the field and then given its click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
        target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
        view872 = view;
        // The debounce drops a second click that arrives before the first one has been handled on
        // the main thread, so a double tap cannot post two video requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reward();
            }
        });
        target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
        target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", TextView.class);
        // The level label is cast to AppCompatTextView, matching the field type in FailDialog.
        target.levelNumber = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelNumber'", AppCompatTextView.class);
        // The three dots are plain Views and need no cast.
        target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
        target.dotAchievementIndicator = Utils.findRequiredView(source, R.id.dotAchievementIndicator, "field 'dotAchievementIndicator'");
        target.dotSkillIndicator = Utils.findRequiredView(source, R.id.dotSkillIndicator, "field 'dotSkillIndicator'");
        // From here on the views are click targets only and are not stored on the dialog.
        view = Utils.findRequiredView(source, R.id.btn_map, "method 'mapClick'");
        view825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mapClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_catapult, "method 'catapultClick'");
        view715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.catapultClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_hero, "method 'heroClick'");
        view724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.heroClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_store, "method 'storeClick'");
        view6e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.storeClick();
            }
        });
        // btn_achievements leads to achievementsClick, which opens shop tab 5.
        view = Utils.findRequiredView(source, R.id.btn_achievements, "method 'achievementsClick'");
        view71f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.achievementsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        view71e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        view6e9 = view;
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
        FailDialog target = this.target;
        // A second unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these dialog fields fails with a NullPointerException rather than
        // touching detached views.
        target.rewardBtn = null;
        target.coins = null;
        target.text_watchVideo = null;
        target.levelNumber = null;
        target.dotIndicator = null;
        target.dotAchievementIndicator = null;
        target.dotSkillIndicator = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back at the dialog.
        view872.setOnClickListener(null);
        view872 = null;
        view825.setOnClickListener(null);
        view825 = null;
        view715.setOnClickListener(null);
        view715 = null;
        view724.setOnClickListener(null);
        view724 = null;
        view6e8.setOnClickListener(null);
        view6e8 = null;
        view71f.setOnClickListener(null);
        view71f = null;
        view71e.setOnClickListener(null);
        view71e = null;
        view6e9.setOnClickListener(null);
        view6e9 = null;
    }
}
