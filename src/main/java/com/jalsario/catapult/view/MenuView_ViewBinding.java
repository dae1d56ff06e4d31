/*
 * Connects MenuView's indicator dots and block overlay, gives each of the six tab buttons a
 * debouncing click listener that calls its matching click method, and builds the menuBarItems and
 * menuBarTitles lists. Both lists are built in the order map, catapult, skills, inventory, store,
 * achievements, which is the order MenuView's CASE constants and image arrays index into. Each
 * button view is kept in a field so that unbind can detach its listener. unbind nulls every bound
 * field and listener and works only once.
 */
package com.jalsario.catapult.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class MenuView_ViewBinding implements Unbinder {
  private MenuView target;

  /**
   * These six fields hold the tab button views in the order they are wired below.
   */
  private View view2131230806;

  private View view2131230801;

  private View view2131230819;

  private View view2131230804;

  private View view2131230820;

  private View view2131230800;

  @UiThread
  public MenuView_ViewBinding(MenuView target) {
    // Uses the target itself as the root for every id lookup.
    this(target, target);
  }

  @UiThread
  public MenuView_ViewBinding(final MenuView target, View source) {
    this.target = target;

    // Reused for each button in turn; the per-button fields keep the references.
    View view;
    target.dotIndicator = Utils.findRequiredView(source, R.id.dotIndicator, "field 'dotIndicator'");
    target.dotAchievementIndicator = Utils.findRequiredView(source, R.id.dotAchievementIndicator, "field 'dotAchievementIndicator'");
    target.dotSkillIndicator = Utils.findRequiredView(source, R.id.dotSkillIndicator, "field 'dotSkillIndicator'");
    target.dotInventoryIndicator = Utils.findRequiredView(source, R.id.dotInventoryIndicator, "field 'dotInventoryIndicator'");
    target.blockUIView = Utils.findRequiredView(source, R.id.blockUIView, "field 'blockUIView'");
    // The description names the click method, so a missing id reports which handler could not be
    // bound.
    view = Utils.findRequiredView(source, R.id.btn_map, "method 'btnMapClick'");
    view2131230806 = view;
    // The click argument is ignored because MenuView's tab handlers take no parameters; the
    // debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_catapult, "method 'btnCatapultClick'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCatapultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skills, "method 'btnSkillsClick'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSkillsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inventory, "method 'btnInventoryClick'");
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInventoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_store, "method 'btnStoreClick'");
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_achievements, "method 'btnAchievementsClick'");
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAchievementsClick();
      }
    });
    // The same button views are looked up a second time to fill the list. A view's position in
    // this list is its CASE index, so reordering these lines would highlight the wrong tab.
    target.menuBarItems = Utils.listOf(
        Utils.findRequiredView(source, R.id.btn_map, "field 'menuBarItems'"), 
        Utils.findRequiredView(source, R.id.btn_catapult, "field 'menuBarItems'"), 
        Utils.findRequiredView(source, R.id.btn_skills, "field 'menuBarItems'"), 
        Utils.findRequiredView(source, R.id.btn_inventory, "field 'menuBarItems'"), 
        Utils.findRequiredView(source, R.id.btn_store, "field 'menuBarItems'"), 
        Utils.findRequiredView(source, R.id.btn_achievements, "field 'menuBarItems'"));
    // The titles follow the same order as the buttons. Each lookup throws if the view found is not
    // a TextView.
    target.menuBarTitles = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.title_map, "field 'menuBarTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_catapult, "field 'menuBarTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_skills, "field 'menuBarTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_inventory, "field 'menuBarTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_store, "field 'menuBarTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.title_achievements, "field 'menuBarTitles'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuView target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, which marks the binding as released.
    this.target = null;

    target.dotIndicator = null;
    target.dotAchievementIndicator = null;
    target.dotSkillIndicator = null;
    target.dotInventoryIndicator = null;
    target.blockUIView = null;
    // After this, the lists MenuView loops over are null, so openTab and updateStats must not run
    // once the view is unbound.
    target.menuBarItems = null;
    target.menuBarTitles = null;

    // Detaching each listener removes the last references the buttons hold to the target through
    // the anonymous listeners.
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
  }
}
