/*
 * Represents one rolled equipment item by its id, level, image row, stat value and type. It turns
 * its level and type into an image resource and a localized name through the tables in
 * ItemGenerator. Equality and hashing use only the id, so two items with the same id count as
 * equal even if their other fields differ.
 */
package com.jalsario.catapult.core.items;

import android.content.Context;

public class BaseItem {

    /**
     * This is the only field that equals and hashCode read; ItemGenerator.nextItemId supplies it.
     */
    private long itemId;
    /**
     * The level is one-based: level 1 reads index 0 of ItemGenerator's level tables, so 0 or a
     * value past a table's length throws ArrayIndexOutOfBoundsException.
     */
    private int itemLevel;
    /**
     * This is the row in ITEM_TYPE_LEVEL_TO_IMAGE_ARRAY; getRandomItem sets it to the type's enum
     * ordinal.
     */
    private int imageIndex;
    private float value;
    private ItemGenerator.ITEM_TYPE type;

    public BaseItem() {
    }

    public BaseItem(long itemId, int itemLevel, int imageIndex, float value, ItemGenerator.ITEM_TYPE type) {
        this.itemId = itemId;
        this.itemLevel = itemLevel;
        this.imageIndex = imageIndex;
        this.value = value;
        this.type = type;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public ItemGenerator.ITEM_TYPE getType() {
        return type;
    }

    public void setType(ItemGenerator.ITEM_TYPE type) {
        this.type = type;
    }

    /**
     * For example, imageIndex 2 at level 3 reads row 2, column 2, which is helmet_3.
     */
    public int generateImageResId() {
        return ItemGenerator.ITEM_TYPE_LEVEL_TO_IMAGE_ARRAY[imageIndex][itemLevel - 1];
    }

    /**
     * Joins the level word and the type word with one space, both resolved from string resources.
     */
    public String generateName(Context c) {
        return c.getString(ItemGenerator.ITEM_LEVELS_RES_ID[itemLevel - 1]) + " " + c.getString(ItemGenerator.ITEM_TYPE_TO_NAME_RES_ID.get(type));
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseItem)) return false;

        BaseItem baseItem = (BaseItem) o;

        return itemId == baseItem.itemId;
    }

    public int hashCode() {
        // Folds the high 32 bits of the id into the low 32, the same way Long.hashCode does.
        return (int) (itemId ^ (itemId >>> 32));
    }

}
