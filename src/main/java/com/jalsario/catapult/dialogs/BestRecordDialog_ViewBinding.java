/*
 * Connects BestRecordDialog to its layout through ButterKnife. The constructor looks up each
 * required view, assigns the dialog's bound fields and attaches a DebouncingOnClickListener that
 * calls the matching dialog method. It keeps its own reference to every view that has a listener
 * so that unbind can detach them. unbind may run once only; it nulls both the dialog's fields and
 * these references.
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

public class BestRecordDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mark the bindings as already
     * cleared.
     */
    private BestRecordDialog target;

    /**
     * Views that carry listeners, kept only so unbind can detach them. btn_2x_coins also fills a
     * dialog field; the others are click targets only.
     */
    private View view872;
    private View view71e;
    private View view725;
    private View view715;
    private View view724;
    private View view6e8;
    private View view71b;
    private View view6e9;

    @UiThread
    public BestRecordDialog_ViewBinding(BestRecordDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BestRecordDialog_ViewBinding(final BestRecordDialog target, View source) {
        this.target = target;

        View view;
        target.monsters_amount = Utils.findRequiredViewAsType(source, R.id.text_points, "field 'monsters_amount'", TextView.class);
        // btn_2x_coins is both a field and a click target, so it is looked up once, cast to
        // ViewGroup and then given its listener.
        view = Utils.findRequiredView(source, R.id.btn_2x_coins, "field 'rewardBtn' and method 'reward'");
        target.rewardBtn = Utils.castView(view, R.id.btn_2x_coins, "field 'rewardBtn'", ViewGroup.class);
        view872 = view;
        // The debouncing listener drops a click that arrives while another debounced click is
        // still pending on the main thread, so a fast double tap does not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reward();
            }
        });
        target.coinsN = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coinsN'", TextView.class);
        target.text_watchVideo = Utils.findRequiredViewAsType(source, R.id.text_watch_video, "field 'text_watchVideo'", AppCompatTextView.class);
        // dotIndicator is kept as a plain View, so no cast is needed.
        target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
        // Click-only views are not stored on the dialog; they are held here just for unbind.
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retry'");
        view71e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_map, "method 'mapClick'");
        view725 = view;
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
        view = Utils.findRequiredView(source, R.id.btn_score, "method 'showLeaderBoard'");
        view71b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLeaderBoard();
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
        BestRecordDialog target = this.target;
        // A second unbind fails fast instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these dialog fields fails with a NullPointerException instead of
        // touching detached views.
        target.monsters_amount = null;
        target.rewardBtn = null;
        target.coinsN = null;
        target.text_watchVideo = null;
        target.dotIndicator = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back at the dialog.
        view872.setOnClickListener(null);
        view872 = null;
        view71e.setOnClickListener(null);
        view71e = null;
        view725.setOnClickListener(null);
        view725 = null;
        view715.setOnClickListener(null);
        view715 = null;
        view724.setOnClickListener(null);
        view724 = null;
        view6e8.setOnClickListener(null);
        view6e8 = null;
        view71b.setOnClickListener(null);
        view71b = null;
        view6e9.setOnClickListener(null);
        view6e9 = null;
    }
}
