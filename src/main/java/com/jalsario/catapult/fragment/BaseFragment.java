package com.jalsario.catapult.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalsario.catapult.utils.MainThreadBus;

/**
 * Subclasses supply only the layout id; this class inflates it, binds its views and keeps the
 * fragment registered on the bus while its view exists.
 */
public abstract class BaseFragment extends Fragment {

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound here, so subclasses can use their views right after super.onCreateView.
        ButterKnife.bind(this, view);
        MainThreadBus.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView.
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
