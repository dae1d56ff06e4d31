/*
 * Wires CoinsShopFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each id in the source view, casts it to the field's type and
 * stores it directly in the fragment's fields, so those fields cannot be private. Clickable views
 * also get a listener forwarding to tabClicks or buy, and are remembered in this class. unbind
 * reverses this: it clears the fragment's view fields and detaches the listeners, and it can run
 * only once per binding.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class CoinsShopFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound, cleared in unbind. A null value marks the binding as already released.
   */
  private CoinsShopFragment target;

  /**
   * Clickable views are held here only so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View tabMoneyUnactiveView;

  private View tabGemsUnactiveView;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View btn4View;

  private View btn5View;

  private View btn6View;

  /**
   * Runs on the UI thread, since it touches views and sets listeners.
   */
  @UiThread
  public CoinsShopFragment_ViewBinding(final CoinsShopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so the
    // text names the affected field and method.
    view = Utils.findRequiredView(source, R.id.tab_money_unactive, "field 'tab_money_unactive' and method 'tabClicks'");
    target.tab_money_unactive = Utils.castView(view, R.id.tab_money_unactive, "field 'tab_money_unactive'", TextView.class);
    tabMoneyUnactiveView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding. The clicked view
    // is passed on so tabClicks can tell which tab was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tabClicks(clicked);
      }
    });
    // Non-clickable views are looked up and cast in one step.
    target.tab_money_active = Utils.findRequiredViewAsType(source, R.id.tab_money_active, "field 'tab_money_active'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_gems_unactive, "field 'tab_gems_unactive' and method 'tabClicks'");
    target.tab_gems_unactive = Utils.castView(view, R.id.tab_gems_unactive, "field 'tab_gems_unactive'", TextView.class);
    tabGemsUnactiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tabClicks(clicked);
      }
    });
    target.tab_gems_active = Utils.findRequiredViewAsType(source, R.id.tab_gems_active, "field 'tab_gems_active'", TextView.class);
    // Every slot container forwards to the same buy method, which switches on the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'buy'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", ViewGroup.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'buy'");
    target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", ViewGroup.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'buy'");
    target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", ViewGroup.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'buy'");
    target.btn4 = Utils.castView(view, R.id.btn_4, "field 'btn4'", ViewGroup.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5, "field 'btn5' and method 'buy'");
    target.btn5 = Utils.castView(view, R.id.btn_5, "field 'btn5'", ViewGroup.class);
    btn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_6, "field 'btn6' and method 'buy'");
    target.btn6 = Utils.castView(view, R.id.btn_6, "field 'btn6'", ViewGroup.class);
    btn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buy(clicked);
      }
    });
    // Amount and price labels are plain lookups with no listeners.
    target.amount1 = Utils.findRequiredViewAsType(source, R.id.amount1, "field 'amount1'", TextView.class);
    target.amount2 = Utils.findRequiredViewAsType(source, R.id.amount2, "field 'amount2'", TextView.class);
    target.amount3 = Utils.findRequiredViewAsType(source, R.id.amount3, "field 'amount3'", TextView.class);
    target.amount4 = Utils.findRequiredViewAsType(source, R.id.amount4, "field 'amount4'", TextView.class);
    target.amount5 = Utils.findRequiredViewAsType(source, R.id.amount5, "field 'amount5'", TextView.class);
    target.amount6 = Utils.findRequiredViewAsType(source, R.id.amount6, "field 'amount6'", TextView.class);
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
    target.price4 = Utils.findRequiredViewAsType(source, R.id.price4, "field 'price4'", TextView.class);
    target.price5 = Utils.findRequiredViewAsType(source, R.id.price5, "field 'price5'", TextView.class);
    target.price6 = Utils.findRequiredViewAsType(source, R.id.price6, "field 'price6'", TextView.class);
    // The list order, item1 to item6, is the order loadImages uses to index the image arrays.
    target.sets = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'sets'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item2, "field 'sets'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item3, "field 'sets'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item4, "field 'sets'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item5, "field 'sets'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.item6, "field 'sets'", ImageView.class));
  }

  /**
   * Subclasses overriding unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw IllegalStateException instead
    // of acting on cleared fields.
    CoinsShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.tab_money_unactive = null;
    target.tab_money_active = null;
    target.tab_gems_unactive = null;
    target.tab_gems_active = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.amount1 = null;
    target.amount2 = null;
    target.amount3 = null;
    target.amount4 = null;
    target.amount5 = null;
    target.amount6 = null;
    target.price1 = null;
    target.price2 = null;
    target.price3 = null;
    target.price4 = null;
    target.price5 = null;
    target.price6 = null;
    target.sets = null;

    // Removing the listeners stops the views from holding a reference back to the fragment through
    // the anonymous listener classes.
    tabMoneyUnactiveView.setOnClickListener(null);
    tabMoneyUnactiveView = null;
    tabGemsUnactiveView.setOnClickListener(null);
    tabGemsUnactiveView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btn5View.setOnClickListener(null);
    btn5View = null;
    btn6View.setOnClickListener(null);
    btn6View = null;
  }
}
