/*
 * Base for non-cancelable, dimmed dialogs that bind their views with ButterKnife and listen on
 * MainThreadBus. The constructor sets the subclass layout, adjusts the window, binds the views and
 * registers on the bus. dismiss unregisters, so a dialog receives bus events from its construction
 * until it is dismissed.
 */
package com.jalsario.catapult.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jalsario.catapult.utils.MainThreadBus;

public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        getWindow().setFlags(1024, 1024);
        // getLayoutResId is called before the subclass's field initializers run, so it must return
        // a value without using subclass state.
        setContentView(getLayoutResId());

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back presses and outside taps do not close the dialog on their own; subclasses have to
        // handle them.
        setCancelable(false);
        ButterKnife.bind(this);
        // Registration happens before show, so bus events can reach a dialog that is not yet
        // visible.
        MainThreadBus.getInstance().register(this);
    }

    @LayoutRes
    protected abstract int getLayoutResId();


    @Override
    public void dismiss() {
        super.dismiss();
        MainThreadBus.getInstance().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // After the dialog is shown, its window is stretched to match the parent in both
        // directions, if the window exists.
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }
}
