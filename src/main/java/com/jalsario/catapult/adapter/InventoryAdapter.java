/*
 * Lists the player's inventory items, and each row shows a name in a level color, a stat bonus, a
 * type icon and an equip button. onBindViewHolder hands the item to the holder's setData, which
 * reads the item and HeroSkills to fill the row. The holder keeps that item so its equip handler
 * can pass it to HeroSkills and then post an ItemEquippedEvent on the main thread bus. Rows are
 * inflated with the context given to the constructor, not the parent's context.
 */
package com.jalsario.catapult.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.events.ItemEquippedEvent;
import com.jalsario.catapult.utils.MainThreadBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryHolder> {

    private List<BaseItem> inventoryList;
    private int[] iconRes = {
            R.drawable.inv_shield,
            R.drawable.inv_chest,
            R.drawable.inv_sword,
            R.drawable.inv_helmet,
            R.drawable.inv_chest
    };

    /**
     * Maps each item type to its stat icon. setData unboxes the lookup into an int, so every type
     * an item can have needs an entry here.
     */
    private Map<ItemGenerator.ITEM_TYPE, Integer> typeRes = new HashMap<ItemGenerator.ITEM_TYPE, Integer>() {{
        put(ItemGenerator.ITEM_TYPE.SHIELD, R.drawable.hp_icon_tree);
        put(ItemGenerator.ITEM_TYPE.HELMET, R.drawable.mana_icon_tree);
        put(ItemGenerator.ITEM_TYPE.SWORD, R.drawable.dmg_icon_tree);
        put(ItemGenerator.ITEM_TYPE.ARMOR, R.drawable.manareg_icon);
    }};

    private Context context;

    public InventoryAdapter(Context context, List<BaseItem> inventoryList) {
        this.context = context;
        this.inventoryList = inventoryList;
    }

    @NonNull
    @Override
    public InventoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inventory_item, parent, false);
        return new InventoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InventoryHolder holder, int position) {
        holder.setData(inventoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.inventoryList.size();
    }


    class InventoryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_icon)
        ImageView icon;
        @BindView(R.id.item_type_icon)
        ImageView typeIcon;
        @BindView(R.id.item_amount)
        TextView amount;
        @BindView(R.id.item_equip)
        TextView equip;
        /**
         * The item from the last setData call. equipItem acts on it, so the stored item changes
         * with each rebind of a recycled holder.
         */
        BaseItem item;

        public InventoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_equip)
        public void equipItem() {
            // Equips the shown item and then posts the event so bus subscribers can react. The row
            // itself is not redrawn here.
            HeroSkills.getInstance().equipItem(item);
            MainThreadBus.getInstance().post(new ItemEquippedEvent());
        }

        public void setData(BaseItem item) {
            this.item = item;
            int typeRes = InventoryAdapter.this.typeRes.get(item.getType());
            name.setText(item.generateName(context));
            name.setTextColor(getItemColor(item.getItemLevel()));
            // Armor values print with two decimals followed by the sec string, so 1.5 becomes "+
            // 1.50" plus that suffix. Other values are cast to int, so 12.9 shows as "+ 12".
            // Locale.US keeps the dot as the decimal separator.
            if (item.getType() == ItemGenerator.ITEM_TYPE.ARMOR) {
                amount.setText(String.format(Locale.US, "+ %.2f%s", item.getValue(), context.getString(R.string.sec)));
            } else {
                amount.setText("+ " + (int) item.getValue());
            }
            typeIcon.setImageResource(typeRes);
            icon.setImageResource(item.generateImageResId());
            // The equipped state is checked for each of the background, the label and the text
            // color, so all three match.
            equip.setBackgroundResource(HeroSkills.getInstance().isItemEquipped(item) ? R.drawable.equip_pressed_bt : R.drawable.equip_selector);
            equip.setText(HeroSkills.getInstance().isItemEquipped(item) ? R.string.equipped : R.string.equip);
            equip.setTextColor(Color.parseColor(HeroSkills.getInstance().isItemEquipped(item) ? "#ffd5b3" : "#3e4945"));
        }

        /**
         * Levels 2 through 6 each get their own color. Level 1 and any other value fall through to
         * the shared default branch.
         */
        private int getItemColor(int level) {
            switch (level) {
                case 6:
                    return Color.parseColor("#E162EF");
                case 5:
                    return Color.parseColor("#F48181");
                case 4:
                    return Color.parseColor("#F78F18");
                case 3:
                    return Color.parseColor("#5F5CF9");
                case 2:
                    return Color.parseColor("#6DC649");
                default:
                case 1:
                    return Color.parseColor("#FFC747");

            }
        }
    }
}
