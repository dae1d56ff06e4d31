/*
 * Binds the shop screen's views into a ShopActivity and sends their clicks back to it. It uses
 * ButterKnife's Utils lookups and DebouncingOnClickListener. The one-argument constructor searches
 * the activity window's decor view. The two-argument constructor looks up each required view by id
 * and stores it in an activity field. For each clickable view it also keeps the view in a private
 * field, so unbind can remove the listener later. unbind nulls the activity's view fields,
 * detaches all eight click listeners and drops the kept views; a second call throws.
 */
package com.jalsario.catapult.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private ShopActivity target;

  /**
   * Each view2131… field keeps one clicked view so unbind can detach its listener. This one holds
   * btn_catapult, and the fields below follow the order in which the constructor fills them.
   */
  private View view2131230802;

  private View view2131230819;

  private View view2131230805;

  private View view2131230808;

  private View view2131230800;

  private View view2131231144;

  private View view2131231146;

  private View view2131230767;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the whole window as the search root, so the activity's layout must already be in place,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // or the view has another type, so a layout mismatch surfaces here at bind time.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    // Looked up once and then cast, because the same view is both stored in a field and given a
    // click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_catapult, "field 'btn_catapult' and method 'menuClicks'");
    target.btn_catapult = Utils.castView(view, R.id.btn_catapult, "field 'btn_catapult'", ImageView.class);
    // Kept here so the listener can still be removed after the activity's field is nulled.
    view2131230802 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the main
    // thread, so a rapid double tap reaches menuClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five menu buttons share menuClicks, which receives the clicked view to tell them
        // apart.
        target.menuClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "field 'btn_store' and method 'menuClicks'");
    target.btn_store = Utils.castView(view, R.id.btn_store, "field 'btn_store'", ImageView.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hero, "field 'btn_hero' and method 'menuClicks'");
    target.btn_hero = Utils.castView(view, R.id.btn_hero, "field 'btn_hero'", ImageView.class);
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btn_map' and method 'menuClicks'");
    target.btn_map = Utils.castView(view, R.id.btn_map, "field 'btn_map'", ImageView.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_achievements, "field 'btn_achievements' and method 'menuClicks'");
    target.btn_achievements = Utils.castView(view, R.id.btn_achievements, "field 'btn_achievements'", ImageView.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClicks(p0);
      }
    });
    // The two tab labels route to tabClicks instead of menuClicks.
    view = Utils.findRequiredView(source, R.id.tab_bullets, "field 'tab_bullets' and method 'tabClicks'");
    target.tab_bullets = Utils.castView(view, R.id.tab_bullets, "field 'tab_bullets'", AppCompatTextView.class);
    view2131231144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_damage, "field 'tab_damage' and method 'tabClicks'");
    target.tab_damage = Utils.castView(view, R.id.tab_damage, "field 'tab_damage'", AppCompatTextView.class);
    view2131231146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClicks(p0);
      }
    });
    // The remaining views are only stored and get no listener, so unbind needs no kept reference
    // for them.
    target.tab_plank = Utils.findRequiredViewAsType(source, R.id.tab_plank, "field 'tab_plank'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", ViewGroup.class);
    target.space_bullets = Utils.findRequiredViewAsType(source, R.id.tab_bullets_space, "field 'space_bullets'", Space.class);
    target.space_damage = Utils.findRequiredViewAsType(source, R.id.tab_damage_space, "field 'space_damage'", Space.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TextView.class);
    target.gems = Utils.findRequiredViewAsType(source, R.id.gems, "field 'gems'", TextView.class);
    // The three indicator dots are bound as plain View, so no type check is made on them.
    target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
    target.dotAchievementIndicator = Utils.findRequiredView(source, R.id.dotAchievementIndicator, "field 'dotAchievementIndicator'");
    target.dotSkillIndicator = Utils.findRequiredView(source, R.id.dotSkillIndicator, "field 'dotSkillIndicator'");
    target.coinsImage = Utils.findRequiredViewAsType(source, R.id.coinsImage, "field 'coinsImage'", ImageView.class);
    target.gemsImage = Utils.findRequiredViewAsType(source, R.id.gemsImage, "field 'gemsImage'", ImageView.class);
    target.loadingRoot = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingRoot'", ViewGroup.class);
    // back is only clicked, never stored in the activity, so the kept field is the only reference
    // the binding holds to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230767 = view;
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
    // Copied to a local before this.target is nulled, so the activity's fields can still be
    // cleared below.
    ShopActivity target = this.target;
    // A second unbind stops here instead of dereferencing the already-cleared kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.root = null;
    target.btn_catapult = null;
    target.btn_store = null;
    target.btn_hero = null;
    target.btn_map = null;
    target.btn_achievements = null;
    target.tab_bullets = null;
    target.tab_damage = null;
    target.tab_plank = null;
    target.tabs = null;
    target.space_bullets = null;
    target.space_damage = null;
    target.coins = null;
    target.gems = null;
    target.dotIndicator = null;
    target.dotAchievementIndicator = null;
    target.dotSkillIndicator = null;
    target.coinsImage = null;
    target.gemsImage = null;
    target.loadingRoot = null;

    // Removing each listener breaks the link from the view to the activity through the anonymous
    // listener, and the kept field is then cleared.
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131231144.setOnClickListener(null);
    view2131231144 = null;
    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
