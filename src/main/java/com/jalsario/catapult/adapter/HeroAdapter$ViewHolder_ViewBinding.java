/*
 * Binds the hero_image view of a HeroAdapter row into the holder's hero field, throwing if it is
 * missing or not an ImageView. unbind clears the field, and unbinding twice throws
 * IllegalStateException.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class HeroAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeroAdapter.ViewHolder target;

  @UiThread
  public HeroAdapter$ViewHolder_ViewBinding(HeroAdapter.ViewHolder target, View source) {
    this.target = target;

    target.hero = Utils.findRequiredViewAsType(source, R.id.hero_image, "field 'hero'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeroAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hero = null;
  }
}
