/*
 * A ShopItemView variant that overrides init to inflate the gift layout and bind its views. It
 * makes bind a no-op, so the shop item passed in never changes what it shows.
 */
package com.jalsario.catapult.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.jalsario.catapult.R;

public class GiftShopItemView extends ShopItemView {
    public GiftShopItemView(@NonNull Context context) {
        super(context);
    }

    public GiftShopItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftShopItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.view_item_gift, this);
        // Binding runs after inflation so that ids resolve among the gift layout's children.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(ShopItem shopItem) {
        // do nothing
    }

}
