/*
 * Binds the parallax holder's image field to the parallax_image view, which must exist and be an
 * ImageView or binding throws. unbind clears that field and drops the target, so a second call
 * throws.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class MapParallaxAdapter$ParallaxViewHolder_ViewBinding implements Unbinder {
  private MapParallaxAdapter.ParallaxViewHolder target;

  @UiThread
  public MapParallaxAdapter$ParallaxViewHolder_ViewBinding(MapParallaxAdapter.ParallaxViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.parallax_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapParallaxAdapter.ParallaxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
