/*
 * ButterKnife binding for CharacterActivity. The constructor looks up the three character views
 * under a source view and attaches a debouncing click listener to each one. That listener casts
 * the clicked view to CharacterView and calls target.onClick. The constructor then fills
 * target.characters with the same three views in id order. unbind reverses this once, clearing the
 * list and the listeners; a second call throws IllegalStateException.
 */
package com.jalsario.catapult.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.CharacterView;

public class CharacterActivity_ViewBinding implements Unbinder {
  private CharacterActivity target;

  /**
   * Each clicked view is kept so unbind can detach its listener after target has been cleared.
   */
  private View character1View;

  private View character2View;

  private View character3View;

  @UiThread
  public CharacterActivity_ViewBinding(CharacterActivity target) {
    // Activity entry point: ids are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterActivity_ViewBinding(final CharacterActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is missing; the quoted text names the binding in that failure.
    view = Utils.findRequiredView(source, R.id.character1, "method 'onClick'");
    character1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into a CharacterView, the parameter type of onClick,
        // before dispatch.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, CharacterView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.character2, "method 'onClick'");
    character2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, CharacterView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.character3, "method 'onClick'");
    character3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, CharacterView.class));
      }
    });
    // The list is ordered character1, character2, character3, which is the order CharacterActivity
    // pairs with heroes by index.
    target.characters = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.character1, "field 'characters'", CharacterView.class), 
        Utils.findRequiredViewAsType(source, R.id.character2, "field 'characters'", CharacterView.class), 
        Utils.findRequiredViewAsType(source, R.id.character3, "field 'characters'", CharacterView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest means any repeat call hits the check above.
    this.target = null;

    target.characters = null;

    character1View.setOnClickListener(null);
    character1View = null;
    character2View.setOnClickListener(null);
    character2View = null;
    character3View.setOnClickListener(null);
    character3View = null;
  }
}
