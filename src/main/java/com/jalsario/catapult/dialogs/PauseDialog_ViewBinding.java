/*
 * Binds PauseDialog's two switches and its two click targets to the dialog's views, and releases
 * them in unbind. The outside layout calls onCloseClick, and the window background calls the empty
 * click handler.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class PauseDialog_ViewBinding implements Unbinder {
  private PauseDialog target;

  /**
   * The outside layout, kept only so unbind can detach its listener.
   */
  private View view2131231032;

  /**
   * The window background view, kept only so unbind can detach its listener.
   */
  private View view2131231231;

  @UiThread
  public PauseDialog_ViewBinding(PauseDialog target) {
    // Searches the dialog window's decor view for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PauseDialog_ViewBinding(final PauseDialog target, View source) {
    this.target = target;

    View view;
    target.musicSwitch = Utils.findRequiredViewAsType(source, R.id.settings_music_switch, "field 'musicSwitch'", SwitchCompat.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.settings_sound_switch, "field 'soundSwitch'", SwitchCompat.class);
    // Method-only binding: no field is set, only the listener is attached.
    view = Utils.findRequiredView(source, R.id.outside_layout, "method 'onCloseClick'");
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.win_background, "method 'click'");
    view2131231231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PauseDialog target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicSwitch = null;
    target.soundSwitch = null;

    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131231231.setOnClickListener(null);
    view2131231231 = null;
  }
}
