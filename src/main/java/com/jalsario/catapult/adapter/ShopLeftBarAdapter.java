/*
 * Supplies the icons of a shop side bar. Each entry is an Item with a numeric category and a
 * default and a pressed drawable. The constructor builds them in display order: category 0 for
 * bundles only when DataManager reports bundle items, then 1 to 5, then category 6, whose icons
 * depend on whether a present may be shown now. The gift and bundle methods edit the list later.
 * Binding shows the default icon, and setSelectedImage is there for callers to show the pressed
 * one.
 */
package com.jalsario.catapult.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsario.catapult.R;
import com.jalsario.catapult.utils.DataManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopLeftBarAdapter extends RecyclerView.Adapter<ShopLeftBarAdapter.ShopLeftBarViewHolder> {

    @NonNull
    private List<Item> mItems = new ArrayList<>();

    public ShopLeftBarAdapter(Context context) {
        // With no bundle items every later entry sits one position earlier, so positions aren't
        // fixed per category.
        if (DataManager.getInstance().getBundleItems(context).size() != 0) {
            mItems.add(new Item(0, R.drawable.bundles_leftbar, R.drawable.bundles_leftbar_press));
        }
        mItems.add(new Item(1, R.drawable.bomb_left_bar, R.drawable.bomb_left_bar_press));
        mItems.add(new Item(2, R.drawable.potion_left_bar, R.drawable.potion_left_bar_press));
        mItems.add(new Item(3, R.drawable.catapult_left_bar, R.drawable.catapult_left_bar_press));
        mItems.add(new Item(4, R.drawable.coins_left_bar, R.drawable.coins_left_bar_press));
        mItems.add(new Item(5, R.drawable.crystal_left_bar, R.drawable.crystal_left_bar_press));
        // Both branches add category 6, so the list holds exactly one gift entry after
        // construction.
        if (DataManager.getInstance().isTimeForShowingPresent()) {
            mItems.add(new Item(6, R.drawable.gift_left_bar, R.drawable.gift_left_bar_press));
        } else {
            mItems.add(new Item(6, R.drawable.gifttimer_icon, R.drawable.gifttimer_icon_big));
        }
    }

    @NonNull
    @Override
    public ShopLeftBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ShopLeftBarViewHolder(inflater.inflate(R.layout.item_shop_left_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShopLeftBarViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    /**
     * Removes every category 6 entry and appends the timer variant. With the one gift entry at the
     * end, the length is unchanged and the new entry lands on the same last row, so only that row
     * is reported as changed. With the bundle entry present, that row is index 6.
     */
    public void addGiftWithTimer() {
        Iterator<Item> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getShopItemType() == 6) {
                iterator.remove();
            }
        }

        mItems.add(new Item(6, R.drawable.gifttimer_icon, R.drawable.gifttimer_icon_big));
        notifyItemChanged(mItems.size() - 1);
    }

    /**
     * Same steps as addGiftWithTimer, but appends the plain gift icons.
     */
    public void addGiftWithoutTimer() {
        Iterator<Item> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getShopItemType() == 6) {
                iterator.remove();
            }
        }

        mItems.add(new Item(6, R.drawable.gift_left_bar, R.drawable.gift_left_bar_press));
        notifyItemChanged(mItems.size() - 1);
    }

    /**
     * Full refresh because every row after a removed bundle entry shifts up one. It also refreshes
     * when no bundle entry exists.
     */
    public void removeBundleItem() {
        Iterator<Item> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getShopItemType() == 0) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Categories 0 to 6 are bundles, the five shop types and the gift, in that order.
     */
    public static class Item {
        private int mShopItemType;

        @DrawableRes
        private int mDefaultIconResId;

        @DrawableRes
        private int mSelectedIconResId;

        Item(int shopItemType, @DrawableRes int defaultIconResId, @DrawableRes int selectedIconResId) {
            mShopItemType = shopItemType;
            mDefaultIconResId = defaultIconResId;
            mSelectedIconResId = selectedIconResId;
        }


        public int getShopItemType() {
            return mShopItemType;
        }

        @DrawableRes
        int getDefaultIconResId() {
            return mDefaultIconResId;
        }

        @DrawableRes
        int getSelectedIconResId() {
            return mSelectedIconResId;
        }
    }

    /**
     * Static, so it reads no adapter state; only the item passed to bind.
     */
    public static class ShopLeftBarViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        Item mItem;
        @Nullable
        ImageView mImageView;

        ShopLeftBarViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            mImageView = (ImageView) itemView.findViewById(R.id.item_show_left_bar_item_image);
        }

        void bind(@NonNull Item item) {
            mItem = item;
            setDefaultImage(item);
        }

        @NonNull
        public Item getItem() {
            // Returns the item from the most recent bind.
            return mItem;
        }

        /**
         * Takes an item argument instead of reading mItem, so a caller can show any item's icon.
         */
        public void setDefaultImage(@NonNull Item item) {
            Picasso.get()
                    .load(item.getDefaultIconResId())
                    .into(mImageView);
        }

        /**
         * Stays until a later bind or setDefaultImage loads the default icon again.
         */
        public void setSelectedImage(@NonNull Item item) {

            Picasso.get()
                    .load(item.getSelectedIconResId())
                    .into(mImageView);
        }
    }
}
