/*
 * Binds a SettingsDialog: both switches are found under the source view and stored in the dialog's
 * fields, and the close view gets a debounced listener that calls onCloseClick. unbind clears the
 * fields and that listener, and can run only once.
 */
package com.jalsario.catapult.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class SettingsDialog_ViewBinding implements Unbinder {
  private SettingsDialog target;

  private View view7f080187;

  @UiThread
  public SettingsDialog_ViewBinding(SettingsDialog target) {
    // Searches from the window's decor view, so the dialog's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsDialog_ViewBinding(final SettingsDialog target, View source) {
    this.target = target;

    View view;
    target.musicSwitch = Utils.findRequiredViewAsType(source, R.id.settings_music_switch, "field 'musicSwitch'", Switch.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.settings_sound_switch, "field 'soundSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.settings_close, "method 'onCloseClick'");
    view7f080187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicSwitch = null;
    target.soundSwitch = null;

    view7f080187.setOnClickListener(null);
    view7f080187 = null;
  }
}
