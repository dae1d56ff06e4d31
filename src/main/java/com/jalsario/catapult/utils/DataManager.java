package com.jalsario.catapult.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.PurchaseActivity;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.BundleItems;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.core.model.ShopBundleItem;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.database.AppDatabase;
import com.jalsario.catapult.database.entity.Hero;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.events.MoneyChangedEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The one entry point to the player's data: the database (user, catapults, heroes, levels), a few
 * per-level flags in the preferences, and the game and shop data in the JSON assets. Called from
 * the UI thread and the game thread; the database allows main-thread queries.
 */
public class DataManager {

    private static final String LEVELS_JSON_PATH = "json/levels.json";
    private static final String ENEMIES_JSON_PATH = "json/enemies.json";
    private static final String SURVIVAL_JSON_PATH = "json/survival.json";
    private static final String CATAPULTS_JSON_PATH = "json/catapultsparametrs.json";
    private static final String BUNDLES_JSON_PATH = "json/bundles.json";
    /**
     * Name of the level map, loaded as "map/" + name + ".tmx". One map serves every pack.
     */
    private static final String PACK_MAP_FILE = "map";

    private static final String KEY_GEMS_USED = "gems_used_level_";
    private static final String KEY_ITEM_DROPPED = "item_dropped_level_";
    private static final String KEY_SET_BOUGHT = "set_bought_";

    /**
     * The catapult a fresh install owns and has equipped.
     */
    private static final int DEFAULT_CATAPULT_ID = 101;
    /**
     * Bundle catapults: catapult_type 1 is catapult 110, type 2 is catapult 111.
     */
    private static final int BUNDLE_CATAPULT_BASE_ID = 109;

    private static final int BULLET_CANNONBALL = 1;
    private static final int BULLET_BOMBS = 2;
    private static final int BULLET_STONES = 3;

    /**
     * A watched video doubles the coins of a finished game.
     */
    private static final int VIDEO_REWARD_MULTIPLIER = 2;
    /**
     * A new gift is due 10 hours after the last one was taken.
     */
    private static final long GIFT_INTERVAL = 10 * 60 * 60 * 1000L;
    /**
     * The bundle on sale changes once a day.
     */
    private static final long SALE_PERIOD = 24 * 60 * 60 * 1000L;

    /**
     * Items of bundle set n have level 6 + n, above the levels 1 to 6 that bosses drop.
     */
    private static final int SET_ITEM_BASE_LEVEL = 6;
    private static final int MAX_ITEM_LEVEL = 11;
    /**
     * Coins included in bundle sets 1 to 5 (index = set id - 1).
     */
    private static final int[] SET_COINS = {5000, 10000, 20000, 35000, 60000};

    /**
     * Coins bought with each coin SKU.
     */
    private static final Map<String, Integer> SKU_COINS = new HashMap<String, Integer>() {{
        put(PurchaseActivity.Sku.SKU_COINS_1, 5000);
        put(PurchaseActivity.Sku.SKU_COINS_3, 17500);
        put(PurchaseActivity.Sku.SKU_COINS_5, 32000);
        put(PurchaseActivity.Sku.SKU_COINS_10, 70000);
        put(PurchaseActivity.Sku.SKU_COINS_20, 150000);
        put(PurchaseActivity.Sku.SKU_COINS_30, 250000);
        put(PurchaseActivity.Sku.SKU_COINS_50, 500000);
    }};

    /**
     * Interstitial ad type per MenuView tab: map, catapult, skills, inventory, shop, achievements.
     */
    private static final int[] MENU_AD_TYPES = {
            AndroidLauncher.ADS_TYPE_SHOP_MAP,
            AndroidLauncher.ADS_TYPE_SHOP_UPGRADE,
            AndroidLauncher.ADS_TYPE_SHOP_CHARACTER,
            AndroidLauncher.ADS_TYPE_SHOP_EQUIPMENT,
            AndroidLauncher.ADS_TYPE_SHOP_SHOP,
            AndroidLauncher.ADS_TYPE_SHOP_ACHIEVE
    };

    private static DataManager instance;

    private final AppDatabase database;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
        // Seeds a missing user, hero or current level once. It is not called again per query:
        // between two saves of a finished level no level is current, and a re-seed there would
        // reset level 1.
        database = AppDatabase.getInstance(App.getInstance());
        // Gives a fresh install its starting catapult before any screen lists the owned ones.
        getEquippedCatapult();
    }

    private AppDatabase getDatabase() {
        return database;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    public User getUser() {
        return getDatabase().userDao().getUser();
    }

    private void saveUser(User user) {
        getDatabase().userDao().saveUser(user);
    }

    /**
     * A negative amount spends coins. Screens showing the balance are told.
     */
    public void addCoins(int coins) {
        addCoins(coins, true);
    }

    /**
     * With notify set, screens showing the balance are told through MoneyChangedEvent.
     */
    public void addCoins(int coins, boolean notify) {
        User user = getUser();
        user.setCoins(user.getCoins() + coins);
        saveUser(user);
        if (notify) {
            MainThreadBus.getInstance().post(new MoneyChangedEvent());
        }
    }

    /**
     * A negative amount spends gems. Screens showing the balance are told.
     */
    public void addGems(int gems) {
        addGems(gems, true);
    }

    public void addGems(int gems, boolean notify) {
        User user = getUser();
        user.setGems(user.getGems() + gems);
        saveUser(user);
        if (notify) {
            MainThreadBus.getInstance().post(new MoneyChangedEvent());
        }
    }

    /**
     * Adds the cannonballs and charges gemPrice gems for them (0 for a gift).
     */
    public void addCannonballs(int amount, int gemPrice) {
        User user = getUser();
        user.setCanonballs(user.getCanonballs() + amount);
        user.setGems(user.getGems() - gemPrice);
        saveUser(user);
    }

    public void addBombs(int amount, int gemPrice) {
        User user = getUser();
        user.setBombs(user.getBombs() + amount);
        user.setGems(user.getGems() - gemPrice);
        saveUser(user);
    }

    public void addStones(int amount, int gemPrice) {
        User user = getUser();
        user.setStones(user.getStones() + amount);
        user.setGems(user.getGems() - gemPrice);
        saveUser(user);
    }

    public void removeUsedCannonballs(int amount) {
        User user = getUser();
        user.setCanonballs(Math.max(0, user.getCanonballs() - amount));
        saveUser(user);
    }

    public void removeUsedBombs(int amount) {
        User user = getUser();
        user.setBombs(Math.max(0, user.getBombs() - amount));
        saveUser(user);
    }

    public void removeUsedStones(int amount) {
        User user = getUser();
        user.setStones(Math.max(0, user.getStones() - amount));
        saveUser(user);
    }

    public void setAdsRemoved(boolean adsRemoved) {
        User user = getUser();
        user.setAdsRemoved(adsRemoved);
        saveUser(user);
    }

    public void setVip(boolean vip) {
        User user = getUser();
        user.setProVersion(vip);
        saveUser(user);
    }

    /**
     * Never null: when no catapult is equipped (a fresh install), the starting catapult is given
     * and equipped.
     */
    public UserCatapult getEquippedCatapult() {
        UserCatapult catapult = getDatabase().userCatapultDao().getEquippedCatapult();
        if (catapult == null) {
            catapult = getCatapult(DEFAULT_CATAPULT_ID);
            if (catapult == null) {
                catapult = createUserCatapult(getShopCatapult(App.getInstance(), DEFAULT_CATAPULT_ID));
            }
            catapult.setEquipped(true);
            saveCatapult(catapult);
        }
        return catapult;
    }

    /**
     * Null when the user does not own the catapult.
     */
    public UserCatapult getCatapult(int id) {
        return getDatabase().userCatapultDao().getById(id);
    }

    public void saveCatapult(UserCatapult catapult) {
        getDatabase().userCatapultDao().insertAll(catapult);
    }

    /**
     * Every catapult the shop sells: those with a coin or gem price. Bundle catapults have
     * neither.
     */
    public List<ShopCatapult> getShopCatapults(Context context) {
        List<ShopCatapult> result = new ArrayList<>();
        for (ShopCatapult catapult : readShopCatapults(context)) {
            if (isForSale(catapult)) {
                result.add(catapult);
            }
        }
        return result;
    }

    /**
     * owned true: the catapults the user owns (the catapult screen, where they are equipped and
     * upgraded). owned false: the catapults still for sale (the shop).
     */
    public List<ShopCatapult> getShopCatapults(Context context, boolean owned) {
        List<ShopCatapult> result = new ArrayList<>();
        for (ShopCatapult catapult : readShopCatapults(context)) {
            boolean isOwned = getCatapult(catapult.getId()) != null;
            if (owned ? isOwned : !isOwned && isForSale(catapult)) {
                result.add(catapult);
            }
        }
        return result;
    }

    private static boolean isForSale(ShopCatapult catapult) {
        return valueOf(catapult.getPrice()) != 0 || valueOf(catapult.getPricegems()) != 0;
    }

    private List<ShopCatapult> readShopCatapults(Context context) {
        return readJsonList(context, CATAPULTS_JSON_PATH, new TypeToken<ArrayList<ShopCatapult>>() {
        }.getType());
    }

    private ShopCatapult getShopCatapult(Context context, int id) {
        for (ShopCatapult catapult : readShopCatapults(context)) {
            if (catapult.getId() == id) {
                return catapult;
            }
        }
        throw new IllegalStateException("No catapult " + id + " in " + CATAPULTS_JSON_PATH);
    }

    /**
     * A newly owned catapult: the shop stats, every upgrade at level 1, not equipped.
     */
    private static UserCatapult createUserCatapult(ShopCatapult shopCatapult) {
        UserCatapult catapult = new UserCatapult();
        catapult.setId(shopCatapult.getId());
        catapult.setName(shopCatapult.getName());
        catapult.setImage(shopCatapult.getImage());
        catapult.setLevel(valueOf(shopCatapult.getLevel()));
        catapult.setHp(valueOf(shopCatapult.getHp()));
        catapult.setHpIncrease(valueOf(shopCatapult.getHpIncrease()));
        catapult.setHpLevel(1);
        catapult.setDamage(shopCatapult.getDamage());
        catapult.setDamageIncrease(shopCatapult.getDamageIncrease());
        catapult.setDamageLevel(1);
        catapult.setCapacity(shopCatapult.getCapacity());
        catapult.setCapacityLevel(1);
        catapult.setTimereloadDecrease(shopCatapult.getTimereloadDecrease());
        catapult.setUpdateprice(shopCatapult.getUpdateprice());
        catapult.setCapacityupdateprice(shopCatapult.getCapacityUpgradePrice());
        catapult.setPricegems(shopCatapult.getPricegems());
        catapult.setPrice(shopCatapult.getPrice());
        catapult.setEquipped(false);
        return catapult;
    }

    /**
     * Hit points with the hp upgrades: hp + hpIncrease per level above 1.
     */
    public int getCatapultHp(UserCatapult catapult) {
        return catapult.getHp() + catapult.getHpIncrease() * (catapult.getHpLevel() - 1);
    }

    /**
     * Shots per reload: the capacity plus one per capacity level above 1.
     */
    public int getCatapultCapacity(UserCatapult catapult) {
        return valueOf(catapult.getCapacity()) + catapult.getCapacityLevel() - 1;
    }

    /**
     * Damage bound with the damage upgrades: index 0 is the minimum, 1 the maximum.
     */
    public int countDamageIncrease(UserCatapult catapult, int index) {
        return catapult.getDamage().get(index) + valueOf(catapult.getDamageIncrease()) * (catapult.getDamageLevel() - 1);
    }

    /**
     * The damage shown to the user: the mean of the upgraded minimum and maximum.
     */
    public int countAverage(UserCatapult catapult) {
        return (countDamageIncrease(catapult, 0) + countDamageIncrease(catapult, 1)) / 2;
    }

    /**
     * Coins for the next damage level: the upgrade price times the current level.
     */
    public static int getDamageUpgradePrice(UserCatapult catapult) {
        return valueOf(catapult.getUpdateprice()) * catapult.getDamageLevel();
    }

    public static int getCapacityUpgradePrice(UserCatapult catapult) {
        return valueOf(catapult.getCapacityupdateprice()) * catapult.getCapacityLevel();
    }

    public static int getHpUpgradePrice(UserCatapult catapult) {
        return valueOf(catapult.getUpdateprice()) * catapult.getHpLevel();
    }

    /**
     * Price text: in full below 10000, else shortened, e.g. 12500 as "12.5K" and 2000000 as "2M".
     */
    public String checkPrice(int price) {
        if (price >= 1000000) {
            return shortNumber(price / 1000000f) + "M";
        }
        if (price >= 10000) {
            return shortNumber(price / 1000f) + "K";
        }
        return String.valueOf(price);
    }

    /**
     * One decimal at most, none when it is 0: 12.5 stays "12.5", 30.0 becomes "30".
     */
    private static String shortNumber(float value) {
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    @StringRes
    public int getCatapultName(ShopCatapult catapult) {
        switch (catapult.getId()) {
            case 101:
                return R.string.easy_catapult;
            case 102:
                return R.string.easy_plus_catapult;
            case 103:
                return R.string.middle_catapult;
            case 104:
                return R.string.middle_plus_catapult;
            case 105:
                return R.string.hard_catapult;
            case 106:
                return R.string.hard_plus_catapult;
            case 107:
                return R.string.double_middle_plus_catapult;
            case 108:
                return R.string.double_hard_catapult;
            case 109:
                return R.string.double_hard_plus_catapult;
            case 110:
                return R.string.silver_knight;
            case 111:
                return R.string.red_paladin;
            default:
                return R.string.app_name;
        }
    }

    public Hero getCurrentHero() {
        return getDatabase().heroDao().getCurrentHero();
    }

    /**
     * Null when the user does not own the hero.
     */
    public Hero getHero(int id) {
        return getDatabase().heroDao().getById(id);
    }

    public void saveHero(Hero hero) {
        getDatabase().heroDao().insertAll(hero);
    }

    /**
     * The level to play next; its id is the level number.
     */
    public UserLevel getCurrentLevel() {
        return getDatabase().levelDao().getCurrentLevel();
    }

    /**
     * Null when the level has no saved progress.
     */
    public UserLevel getLevelById(int id) {
        return getDatabase().levelDao().getById(id);
    }

    public void saveLevel(UserLevel level) {
        getDatabase().levelDao().insertAll(level);
    }

    /**
     * Saved progress ordered by level number.
     */
    public List<UserLevel> getSavedLevels() {
        return getDatabase().levelDao().getAll();
    }

    /**
     * The campaign levels, numbered from 1, as a new list the caller may change.
     */
    public List<Level> getLevels(Context context) {
        return readJsonList(context, LEVELS_JSON_PATH, new TypeToken<ArrayList<Level>>() {
        }.getType());
    }

    /**
     * The campaign level with this number, or null past the last level.
     */
    public Level getNextLevel(int levelNumber, Context context) {
        for (Level level : getLevels(context)) {
            if (level.getLevel() == levelNumber) {
                return level;
            }
        }
        return null;
    }

    public boolean isNextLevelExist(int levelNumber, Context context) {
        return getNextLevel(levelNumber, context) != null;
    }

    /**
     * Whether the boss gems of this level were already granted.
     */
    public boolean isGemsUsed(int level) {
        return getPreferences().getBoolean(KEY_GEMS_USED + level, false);
    }

    public void useGemsInLevel(int level) {
        getPreferences().edit().putBoolean(KEY_GEMS_USED + level, true).apply();
    }

    /**
     * Whether the boss item of this level was already dropped.
     */
    public boolean isItemDropped(int level) {
        return getPreferences().getBoolean(KEY_ITEM_DROPPED + level, false);
    }

    public void dropItem(int level) {
        getPreferences().edit().putBoolean(KEY_ITEM_DROPPED + level, true).apply();
    }

    /**
     * Asset path of the enemy definitions.
     */
    public String getEnemiesJsonPath() {
        return ENEMIES_JSON_PATH;
    }

    /**
     * Asset path of the survival mode waves.
     */
    public String getSurvivalModeJsonPath() {
        return SURVIVAL_JSON_PATH;
    }

    public String getPackMapFile(int pack) {
        return PACK_MAP_FILE;
    }

    /**
     * [0] the coins a coin SKU buys, [1] the unit it is shown in: "M", "K" or "".
     */
    public List<String> getCoinsFromSku(String sku) {
        Integer coins = SKU_COINS.get(sku);
        int amount = coins == null ? 0 : coins;
        String unit = amount >= 1000000 ? "M" : amount >= 1000 ? "K" : "";
        return new ArrayList<>(Arrays.asList(String.valueOf(amount), unit));
    }

    /**
     * The amount from getCoinsFromSku in its unit, e.g. "17.5K Coins".
     */
    public String getFormattedPrice(Context context, List<String> values) {
        float divider = 1;
        if ("K".equals(values.get(1))) {
            divider = 1000f;
        } else if ("M".equals(values.get(1))) {
            divider = 1000000f;
        }
        return shortNumber(Integer.parseInt(values.get(0)) / divider) + values.get(1) + ' ' + context.getString(R.string.coins);
    }

    public int getAmountOfCoinsForOneDollar() {
        return SKU_COINS.get(PurchaseActivity.Sku.SKU_COINS_1);
    }

    /**
     * A gift is due 10 hours after the last one was taken.
     */
    public boolean isTimeForShowingPresent() {
        return System.currentTimeMillis() - PreferenceUtils.getInstance().getLastGiftTime() >= GIFT_INTERVAL;
    }

    /**
     * Whether the time falls on the previous calendar day.
     */
    public boolean isYesterday(long millis) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        return yesterday.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The reward of a game when the video is watched: twice the base coins. The base coins are
     * credited by the dialog; the difference is left in PreferenceUtils coins, which
     * AndroidLauncher credits once the video has paid out.
     */
    public int getRewardedCoins(int coins) {
        int rewardedCoins = coins * VIDEO_REWARD_MULTIPLIER;
        PreferenceUtils.getInstance().setCoins(rewardedCoins - coins);
        return rewardedCoins;
    }

    /**
     * The interstitial ad type for a MenuView tab; ADS_TYPE_NONE for any other index.
     */
    public int getAdTypeForMenuClick(int menuTab) {
        if (menuTab >= 0 && menuTab < MENU_AD_TYPES.length) {
            return MENU_AD_TYPES[menuTab];
        }
        return AndroidLauncher.ADS_TYPE_NONE;
    }

    /**
     * The MenuView tab of an ad type from getAdTypeForMenuClick; the map tab for any other type.
     */
    public int getMenuIdFromAdType(int adType) {
        for (int i = 0; i < MENU_AD_TYPES.length; i++) {
            if (MENU_AD_TYPES[i] == adType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The bundle sets not bought yet, in id order.
     */
    public List<ShopBundleItem> getBundleItems(Context context) {
        List<ShopBundleItem> result = new ArrayList<>();
        for (BundleItems bundle : readBundles(context)) {
            if (isSetBought(bundle.getId())) {
                continue;
            }
            result.add(new ShopBundleItem(bundle.getImage(), bundle.getId(), createSetItems(bundle),
                    bundle.isCatapult(), bundle.getCatapultHp(), bundle.getCatapultDmg(),
                    bundle.getCatapultCapacity(), bundle.getCatapultType()));
        }
        return result;
    }

    /**
     * The bundle on sale: the one with the id in PreferenceUtils' last sale item, or the next one
     * still offered. Each new day the sale starts again, moving on to the next bundle unless the
     * last sale was bought (a purchase already moves it on).
     */
    public ShopBundleItem getSaleItem(List<ShopBundleItem> bundleItems) {
        if (bundleItems == null || bundleItems.isEmpty()) {
            return null;
        }
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        long now = System.currentTimeMillis();
        if (now - preferences.getSaleItemTime() > SALE_PERIOD) {
            if (preferences.getSaleItemTime() != 0 && !preferences.isSaleItemBought()) {
                preferences.setLastSaleItem(preferences.getLastSaleItem() + 1);
            }
            preferences.setSaleItemTime(now);
            preferences.setIsSaleItemBought(false);
        }
        int saleId = preferences.getLastSaleItem();
        ShopBundleItem first = null;
        ShopBundleItem sale = null;
        for (ShopBundleItem item : bundleItems) {
            if (first == null || item.getId() < first.getId()) {
                first = item;
            }
            if (item.getId() >= saleId && (sale == null || item.getId() < sale.getId())) {
                sale = item;
            }
        }
        if (sale == null) {
            sale = first;
        }
        preferences.setLastSaleItem(sale.getId());
        return sale;
    }

    @StringRes
    public int getBundleName(ShopBundleItem bundleItem) {
        switch (bundleItem.getId()) {
            case 1:
                return R.string.bundle_set_1;
            case 2:
                return R.string.bundle_set_2;
            case 3:
                return R.string.bundle_set_3;
            case 4:
                return R.string.bundle_set_4;
            case 5:
                return R.string.bundle_set_5;
            default:
                return R.string.bundles;
        }
    }

    public int getCoinsAmountForSet(int setId) {
        if (setId < 1 || setId > SET_COINS.length) {
            return 0;
        }
        return SET_COINS[setId - 1];
    }

    @DrawableRes
    public int getSaleBundleImage(int setId) {
        switch (setId) {
            case 2:
                return R.drawable.armor_set_2;
            case 3:
                return R.drawable.armor_set_3;
            case 4:
                return R.drawable.armor_set_4;
            case 5:
                return R.drawable.armor_set_5;
            default:
                return R.drawable.armor_set_1;
        }
    }

    public String getSkuForSaleItem(int setId) {
        return "bundle_sale" + setId;
    }

    /**
     * Grants a bought bundle set: its hero items, its catapult (equipped) and its coins. The set
     * is then no longer offered.
     */
    public void addSetItems(int setId) {
        Context context = App.getInstance();
        for (BundleItems bundle : readBundles(context)) {
            if (bundle.getId() != setId) {
                continue;
            }
            for (BaseItem item : createSetItems(bundle)) {
                HeroSkills.getInstance().addItem(item);
            }
            int catapultId = BUNDLE_CATAPULT_BASE_ID + bundle.getCatapultType();
            if (bundle.isCatapult() && getCatapult(catapultId) == null) {
                UserCatapult catapult = createUserCatapult(getShopCatapult(context, catapultId));
                if (bundle.getCatapultHp() > 0) {
                    catapult.setHp(bundle.getCatapultHp());
                }
                if (bundle.getCatapultDmg() > 0) {
                    catapult.setDamage(new ArrayList<>(Arrays.asList(bundle.getCatapultDmg(), bundle.getCatapultDmg())));
                }
                if (bundle.getCatapultCapacity() > 0) {
                    catapult.setCapacity(bundle.getCatapultCapacity());
                }
                UserCatapult equipped = getDatabase().userCatapultDao().getEquippedCatapult();
                catapult.setEquipped(true);
                saveCatapult(catapult);
                if (equipped != null) {
                    equipped.setEquipped(false);
                    saveCatapult(equipped);
                }
            }
            addCoins(getCoinsAmountForSet(setId));
            getPreferences().edit().putBoolean(KEY_SET_BOUGHT + setId, true).apply();
        }
    }

    private boolean isSetBought(int setId) {
        return getPreferences().getBoolean(KEY_SET_BOUGHT + setId, false);
    }

    private List<BundleItems> readBundles(Context context) {
        return readJsonList(context, BUNDLES_JSON_PATH, new TypeToken<ArrayList<BundleItems>>() {
        }.getType());
    }

    /**
     * One hero item per stat the set gives (sword damage, shield hp, helmet mana, armor), all of
     * the set's item level.
     */
    private static List<BaseItem> createSetItems(BundleItems bundle) {
        int itemLevel = Math.min(MAX_ITEM_LEVEL, SET_ITEM_BASE_LEVEL + bundle.getId());
        long itemId = System.currentTimeMillis();
        List<BaseItem> items = new ArrayList<>();
        addSetItem(items, itemId++, itemLevel, bundle.getSwordDamage(), ItemGenerator.ITEM_TYPE.SWORD);
        addSetItem(items, itemId++, itemLevel, bundle.getShieldHp(), ItemGenerator.ITEM_TYPE.SHIELD);
        addSetItem(items, itemId++, itemLevel, bundle.getHelmetMana(), ItemGenerator.ITEM_TYPE.HELMET);
        addSetItem(items, itemId, itemLevel, bundle.getArmor(), ItemGenerator.ITEM_TYPE.ARMOR);
        return items;
    }

    private static void addSetItem(List<BaseItem> items, long itemId, int itemLevel, float value, ItemGenerator.ITEM_TYPE type) {
        if (value > 0) {
            // The image row is the type's ordinal, as ItemGenerator sets it.
            items.add(new BaseItem(itemId, itemLevel, type.ordinal(), value, type));
        }
    }

    @StringRes
    public int getBulletName(ShopBullet bullet) {
        switch (bullet.getId()) {
            case BULLET_BOMBS:
                return R.string.bomp;
            case BULLET_STONES:
                return R.string.stones;
            case BULLET_CANNONBALL:
            default:
                return R.string.cannonball;
        }
    }

    @DrawableRes
    public int getBulletImage(ShopBullet bullet) {
        switch (bullet.getId()) {
            case BULLET_BOMBS:
                return R.drawable.bomb_icon;
            case BULLET_STONES:
                return R.drawable.stones3_icon;
            case BULLET_CANNONBALL:
            default:
                return R.drawable.cannonball_icon;
        }
    }

    @StringRes
    public int getBulletDescription(ShopBullet bullet) {
        switch (bullet.getId()) {
            case BULLET_BOMBS:
                return R.string.bomb_description;
            case BULLET_STONES:
                return R.string.stones_description;
            case BULLET_CANNONBALL:
            default:
                return R.string.cannonball_description;
        }
    }

    /**
     * Parses a JSON array asset into a new list; an unreadable asset gives an empty list.
     */
    private static <T> List<T> readJsonList(Context context, String path, Type listType) {
        if (context == null) {
            context = App.getInstance();
        }
        try (InputStream is = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            List<T> list = new Gson().fromJson(out.toString("UTF-8"), listType);
            return list != null ? list : new ArrayList<T>();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }
}
