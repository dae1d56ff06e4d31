/*
 * Base for full-screen activities. onCreate sets the fullscreen window flag, inflates the layout
 * the subclass returns from getLayoutResId, binds views with ButterKnife, and registers the
 * activity on the shared main-thread bus. onDestroy unregisters it.
 */
package com.jalsario.catapult.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jalsario.catapult.utils.MainThreadBus;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFullScreenMode();

        setContentView(getLayoutResId());

        ButterKnife.bind(this);
        MainThreadBus.getInstance().register(this);
    }

    private void setFullScreenMode() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        MainThreadBus.getInstance().unregister(this);
    }
}
