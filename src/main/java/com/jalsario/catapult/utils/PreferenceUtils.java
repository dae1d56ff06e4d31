/*
 * Persists the game's progress, currency, reward, gift, sale, ad and onboarding state as typed
 * key/value pairs in the application's default SharedPreferences. A lazily created singleton holds
 * the one SharedPreferences handle, and each setter/getter pair reads and writes a single key, so
 * callers share state simply by going through getInstance(). Getters supply a fixed default when a
 * key was never written, which lets first-launch conditions be detected. Every write uses apply(),
 * so it is visible to later reads at once while the disk write happens in the background.
 */
package com.jalsario.catapult.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalsario.catapult.App;
import com.jalsario.catapult.adapter.ShopAdapter;

public class PreferenceUtils {

    /**
     * The key strings are the names stored on the device; renaming one makes previously saved
     * values unreachable, and the getter then falls back to its default.
     */
    private static final String KEY_LAST_RECORD = "last record";
    private static final String KEY_DAY_NUMBER = "day number";
    private static final String KEY_LAST_RECEIVED_REWARD_DATE = "last received reward date";
    private static final String KEY_INSTALLED_DATE = "installed date";
    private static final String KEY_GAME_AMOUNT = "game amount";
    private static final String KEY_IS_RATE_US_NEED_TO_SHOW = "is rate us need to show";
    private static final String KEY_SHOW_HAND = "show hand";
    private static final String KEY_FIRST_GAME = "first game";
    private static final String KEY_COINS = "coins";
    private static final String KEY_BONUS_DIALOG_WAS_SHOWED_FIRST_TIME = "bonus dialog was showed first time";

    /**
     * These keys use underscores instead of spaces; both styles are ordinary keys to
     * SharedPreferences, so existing keys must keep their exact spelling whichever style they use.
     */
    private static final String KEY_IS_GIFT_SELECTED = "is_gift_selected";
    private static final String KEY_GIFT_TYPE = "gift_type";
    private static final String KEY_GIFT_AMOUNT = "gift_amount";
    private static final String KEY_LAST_GIFT_TIME = "last_gift_time";
    private static final String KEY_FIRST_SHOW_GIFT_HINT = "first_show_gift_hint";
    private static final String KEY_IS_NEW_EQUIPMENT_AVAILABLE = "is_new_equipment_available";

    private static final String KEY_TIME_ANIMATION = "animation_time";

    private static final String KEY_LAST_INTERSTITIAL = "last_interstitial";

    private static final String KEY_LAST_SALE_ITEM = "last_sale_item";
    private static final String KEY_SALE_ITEM_TIME = "sale_item_time";
    private static final String KEY_SALE_ITEM_BOUGHT = "sale_item_bought";

    /**
     * Set once in the constructor; every accessor goes through this one handle.
     */
    private SharedPreferences preferences;
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static PreferenceUtils instance;

    /**
     * Builds the instance on first use from App.getInstance(), which must return a usable Context
     * by then; later calls return the same object.
     */
    public static PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(App.getInstance());
        }
        return instance;
    }

    private PreferenceUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLastRecord(int lastRecord) {
        // apply() updates the in-memory map immediately and writes to disk asynchronously, so
        // getLastRecord() called right after returns the new value even before the write finishes.
        preferences.edit().putInt(KEY_LAST_RECORD, lastRecord).apply();
    }

    public int getLastRecord() {
        return preferences.getInt(KEY_LAST_RECORD, 0);
    }

    public void setInstalledDate(long date) {
        preferences.edit().putLong(KEY_INSTALLED_DATE, date).apply();
    }

    public long getInstalledDate() {
        // Returns 0 until setInstalledDate is called, so 0 means no date was ever stored; the same
        // zero default applies to the other timestamp getters below.
        return preferences.getLong(KEY_INSTALLED_DATE, 0);
    }

    public void setLastReceivedRewardDate(long date) {
        preferences.edit().putLong(KEY_LAST_RECEIVED_REWARD_DATE, date).apply();
    }

    public long getLastReceivedRewardDate() {
        return preferences.getLong(KEY_LAST_RECEIVED_REWARD_DATE, 0);
    }

    public void setDayNumber(int amount) {
        preferences.edit().putInt(KEY_DAY_NUMBER, amount).apply();
    }

    public int getDayNumber() {
        // Defaults to 1 rather than 0 when the key was never written.
        return preferences.getInt(KEY_DAY_NUMBER, 1);
    }

    public void setCoins(int amount) {
        preferences.edit().putInt(KEY_COINS, amount).apply();
    }

    public int getCoins() {
        return preferences.getInt(KEY_COINS, 0);
    }

    public int getGameAmount() {
        return preferences.getInt(KEY_GAME_AMOUNT, 0);
    }

    public void setGameAmount(int amount) {
        preferences.edit().putInt(KEY_GAME_AMOUNT, amount).apply();
    }

    public boolean isRateUsNeedToShow() {
        // Defaults to true, so the prompt counts as pending until setIsNeedToShow(false) is
        // stored.
        return preferences.getBoolean(KEY_IS_RATE_US_NEED_TO_SHOW, true);
    }

    /**
     * Writes the same key that isRateUsNeedToShow reads, despite the shorter name.
     */
    public void setIsNeedToShow(boolean isNeedToShow) {
        preferences.edit().putBoolean(KEY_IS_RATE_US_NEED_TO_SHOW, isNeedToShow).apply();
    }

    public boolean getShowHand() {
        return preferences.getBoolean(KEY_SHOW_HAND, true);
    }

    public void setShowHand(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_HAND, show).apply();
    }

    public boolean isFirstGame() {
        return preferences.getBoolean(KEY_FIRST_GAME, true);
    }

    public void setFirstGame(boolean isFirstGame) {
        preferences.edit().putBoolean(KEY_FIRST_GAME, isFirstGame).apply();
    }

    public boolean isBonusDialogShowed() {
        return preferences.getBoolean(KEY_BONUS_DIALOG_WAS_SHOWED_FIRST_TIME, false);
    }

    public void setBonusDialogShowed(boolean shown) {
        preferences.edit().putBoolean(KEY_BONUS_DIALOG_WAS_SHOWED_FIRST_TIME, shown).apply();
    }

    public boolean isGiftSelected() {
        return preferences.getBoolean(KEY_IS_GIFT_SELECTED, false);
    }

    public void setIsGiftSelected(boolean selected) {
        preferences.edit().putBoolean(KEY_IS_GIFT_SELECTED, selected).apply();
    }

    public void setGiftType(ShopAdapter.GiftType type) {
        // Stores the enum via toString(); getGiftType turns that string back with toGiftType, so
        // the two conversions must stay in agreement. A null type throws before anything is
        // written.
        preferences.edit().putString(KEY_GIFT_TYPE, type.toString()).apply();
    }

    public ShopAdapter.GiftType getGiftType() {
        // When no type was ever stored, toGiftType receives the empty-string default.
        String type = preferences.getString(KEY_GIFT_TYPE, "");
        return ShopAdapter.GiftType.toGiftType(type);
    }

    /**
     * Paired with setGiftAmount; returns 0 before any amount is saved.
     */
    public int getAmountOfGift() {
        return preferences.getInt(KEY_GIFT_AMOUNT, 0);
    }

    public void setGiftAmount(int amount) {
        preferences.edit().putInt(KEY_GIFT_AMOUNT, amount).apply();
    }

    public void setLastGiftTime(long lastGiftTime) {
        preferences.edit().putLong(KEY_LAST_GIFT_TIME, lastGiftTime).apply();
    }

    public long getLastGiftTime() {
        return preferences.getLong(KEY_LAST_GIFT_TIME, 0);
    }

    public int getLastInterstitial() {
        // Defaults to 4 when never written, unlike the zero defaults used elsewhere.
        return preferences.getInt(KEY_LAST_INTERSTITIAL, 4);
    }

    public void setLastInterstitial(int value) {
        preferences.edit().putInt(KEY_LAST_INTERSTITIAL, value).apply();
    }

    public void setFirstTimeShowGiftHint(long timestamp) {
        preferences.edit().putLong(KEY_FIRST_SHOW_GIFT_HINT, timestamp).apply();
    }

    public void setNewEquipmentAvailable(boolean value) {
        preferences.edit().putBoolean(KEY_IS_NEW_EQUIPMENT_AVAILABLE, value).apply();
    }

    public boolean isNewEquipmentAvailable() {
        return preferences.getBoolean(KEY_IS_NEW_EQUIPMENT_AVAILABLE, false);
    }

    public long getFirstTimeShowGiftHint() {
        return preferences.getLong(KEY_FIRST_SHOW_GIFT_HINT, 0);
    }

    public int getTimeAnimation() {
        return preferences.getInt(KEY_TIME_ANIMATION, 0);
    }

    public void setTimeAnimation(int value) {
        preferences.edit().putInt(KEY_TIME_ANIMATION, value).apply();
    }

    public int getLastSaleItem() {
        // Defaults to 1 when no sale item was stored yet.
        return preferences.getInt(KEY_LAST_SALE_ITEM, 1);
    }

    public void setLastSaleItem(int value) {
        preferences.edit().putInt(KEY_LAST_SALE_ITEM, value).apply();
    }

    public long getSaleItemTime() {
        return preferences.getLong(KEY_SALE_ITEM_TIME, 0);
    }

    public void setSaleItemTime(long value) {
        preferences.edit().putLong(KEY_SALE_ITEM_TIME, value).apply();
    }

    public boolean isSaleItemBought() {
        return preferences.getBoolean(KEY_SALE_ITEM_BOUGHT, false);
    }

    public void setIsSaleItemBought(boolean value) {
        preferences.edit().putBoolean(KEY_SALE_ITEM_BOUGHT, value).apply();
    }
}
