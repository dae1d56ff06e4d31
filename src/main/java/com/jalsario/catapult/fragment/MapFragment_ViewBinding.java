/*
 * Looks up the map fragment's main list and its two parallax lists in the inflated layout when
 * constructed, and clears all three on unbind. The target is nulled first, so a second unbind
 * throws instead of clearing again.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.map_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewParallax1 = Utils.findRequiredViewAsType(source, R.id.map_recycler_view_parallax1, "field 'recyclerViewParallax1'", RecyclerView.class);
    target.recyclerViewParallax2 = Utils.findRequiredViewAsType(source, R.id.map_recycler_view_parallax2, "field 'recyclerViewParallax2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails the check above and
    // throws.
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewParallax1 = null;
    target.recyclerViewParallax2 = null;
  }
}
