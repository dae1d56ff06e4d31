/*
 * Connects CharacterView's fields to views found by id under a source view, and routes clicks on
 * the select button to onCharacterSelected. Each lookup throws if the id is missing or the view
 * has the wrong type, and the quoted description names the field or method in the error. It must
 * be built after the layout is inflated, and unbind clears everything once.
 */
package com.jalsario.catapult.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class CharacterView_ViewBinding implements Unbinder {
  private CharacterView target;

  /**
   * Holds the select view so that unbind can remove its click listener.
   */
  private View view2131231109;

  @UiThread
  public CharacterView_ViewBinding(CharacterView target) {
    // Uses the target itself as the root for every id lookup.
    this(target, target);
  }

  @UiThread
  public CharacterView_ViewBinding(final CharacterView target, View source) {
    this.target = target;

    View view;
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.healthTextView = Utils.findRequiredViewAsType(source, R.id.health, "field 'healthTextView'", TextView.class);
    target.manaTextView = Utils.findRequiredViewAsType(source, R.id.mana, "field 'manaTextView'", TextView.class);
    target.damageTextView = Utils.findRequiredViewAsType(source, R.id.damage, "field 'damageTextView'", TextView.class);
    target.regenTextView = Utils.findRequiredViewAsType(source, R.id.regen, "field 'regenTextView'", TextView.class);
    // One lookup serves both the field and the click handler, which is why its description names
    // both of them. The view is cast to TextView separately on the next line.
    view = Utils.findRequiredView(source, R.id.select, "field 'selectButton' and method 'onCharacterSelected'");
    target.selectButton = Utils.castView(view, R.id.select, "field 'selectButton'", TextView.class);
    view2131231109 = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one rapid
    // double tap selects only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharacterSelected(p0);
      }
    });
    target.backgroundTop = Utils.findRequiredViewAsType(source, R.id.background_top, "field 'backgroundTop'", ImageView.class);
    // Bound as a plain View with no cast, matching the field type.
    target.backgroundBottom = Utils.findRequiredView(source, R.id.background_bottom, "field 'backgroundBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterView target = this.target;
    // A second call throws, so bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.healthTextView = null;
    target.manaTextView = null;
    target.damageTextView = null;
    target.regenTextView = null;
    target.selectButton = null;
    target.backgroundTop = null;
    target.backgroundBottom = null;

    // Removing the listener also drops the anonymous listener's reference to the target view.
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
  }
}
