/*
 * A six-tab menu bar: opening a tab highlights its button and title, refreshes the indicator dots,
 * logs the tab, notifies the listener and, for taps, plays a click sound. The CASE constants are
 * positions shared by the image and name arrays and by the bound menuBarItems and menuBarTitles
 * lists, so all four must stay in the same order. While the bar is blocked, an overlay is shown
 * and every tab open goes to onBlockedClicked instead. currentTab remembers the last index opened,
 * so reopening the same tab does not notify again.
 */
package com.jalsario.catapult.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.fragment.CatapultFragment;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.List;

public class MenuView extends FrameLayout {
    /**
     * CASE_NONE (-1) matches no list position, so opening it shows every tab as unselected.
     */
    public static final int CASE_NONE = -1;
    public static final int CASE_MAP = 0;
    public static final int CASE_CATAPULT = 1;
    public static final int CASE_SKILL = 2;
    public static final int CASE_INVENTORY = 3;
    public static final int CASE_SHOP = 4;
    public static final int CASE_ACHIEVEMENTS = 5;

    /**
     * Names are used only in analytics events, in the same order as the CASE constants.
     */
    private static final String[] ANALYTICS_NAMES = {
            "Map", "Catapult", "Skills", "Equipments", "Shop", "Achievements",
    };

    private static final int[] MENU_BAR_IMAGES = {
            R.drawable.map_bt,
            R.drawable.catapultupgr_bt,
            R.drawable.character_bt,
            R.drawable.equip_bt,
            R.drawable.shop_bt,
            R.drawable.aciev_bt
    };

    /**
     * Selected-state images, at the same positions as MENU_BAR_IMAGES.
     */
    private static final int[] MENU_BAR_CLICKED_IMAGES = {
            R.drawable.map_pressed_bt,
            R.drawable.catapultupgr_sel_bt,
            R.drawable.character_sel_bt,
            R.drawable.equip_sel_bt,
            R.drawable.shop_sel_bt,
            R.drawable.aciev_sel_bt
    };

    @BindViews({R.id.btn_map, R.id.btn_catapult, R.id.btn_skills, R.id.btn_inventory, R.id.btn_store, R.id.btn_achievements})
    List<View> menuBarItems;
    @BindViews({R.id.title_map, R.id.title_catapult, R.id.title_skills, R.id.title_inventory, R.id.title_store, R.id.title_achievements})
    List<TextView> menuBarTitles;
    @BindView(R.id.dotIndicator)
    View dotIndicator;
    @BindView(R.id.dotAchievementIndicator)
    View dotAchievementIndicator;
    @BindView(R.id.dotSkillIndicator)
    View dotSkillIndicator;
    @BindView(R.id.dotInventoryIndicator)
    View dotInventoryIndicator;
    @BindView(R.id.blockUIView)
    View blockUIView;

    private boolean isBlocked;
    private OnTabListener onTabListener;
    /**
     * Starts equal to CASE_NONE so that the openTab call in init sees no change and fires nothing.
     */
    private int currentTab = CASE_NONE;

    public MenuView(@NonNull Context context) {
        super(context);
        init();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_menu, this);
        ButterKnife.bind(this);
        // Sets every tab to unselected and fills in the dots. No listener exists yet, the index
        // equals currentTab and fromUserEvent is false, so nothing is logged, announced or played.
        openTab(CASE_NONE, false);
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    @OnClick(R.id.btn_map)
    void btnMapClick() {
        openTab(CASE_MAP, true);
    }

    @OnClick(R.id.btn_catapult)
    void btnCatapultClick() {
        openTab(CASE_CATAPULT, true);
    }

    @OnClick(R.id.btn_skills)
    void btnSkillsClick() {
        openTab(CASE_SKILL, true);
    }

    @OnClick(R.id.btn_inventory)
    void btnInventoryClick() {
        openTab(CASE_INVENTORY, true);
    }

    @OnClick(R.id.btn_store)
    void btnStoreClick() {
        openTab(CASE_SHOP, true);
    }

    @OnClick(R.id.btn_achievements)
    void btnAchievementsClick() {
        openTab(CASE_ACHIEVEMENTS, true);
    }

    /**
     * Updates the green dot indicators of the menu tabs.
     */
    public void updateStats() {
        // Each dot is visible only while its condition holds. Otherwise it is GONE, so it takes no
        // space.
        dotIndicator.setVisibility(CatapultFragment.canUpgrade(this.getContext()) ? VISIBLE : GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? VISIBLE : GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? VISIBLE : GONE);
        dotInventoryIndicator.setVisibility(PreferenceUtils.getInstance().isNewEquipmentAvailable() ? VISIBLE : GONE);
    }

    /**
     * Entry point for code that switches tabs: the listener is still notified of a change, but no
     * click sound plays.
     */
    public void openTab(int index) {
        openTab(index, false);
    }

    private void openTab(int index, boolean fromUserEvent) {
        // Blocking takes priority over everything: the highlight, dots and currentTab stay
        // unchanged. The listener is called without a null check, so one must be set before the
        // bar is blocked.
        if (isBlocked) {
            onTabListener.onBlockedClicked();
            return;
        }
        int color = ContextCompat.getColor(getContext(), R.color.tab_color);
        int activeColor = ContextCompat.getColor(getContext(), R.color.tab_active_color);

        // The loop runs over the bound list's size, so both arrays need at least that many
        // entries. An index outside 0 to 5 matches no i, which leaves every tab unselected.
        for (int i = 0; i < menuBarItems.size(); i++) {
            menuBarItems.get(i).setBackgroundResource(i == index ? MENU_BAR_CLICKED_IMAGES[i] : MENU_BAR_IMAGES[i]);
            menuBarTitles.get(i).setTextColor(i == index ? activeColor : color);
        }

        updateStats();
        // Example: tapping Map while currentTab is already 0 redraws the tab and plays the sound
        // but does not log or call onTabSelected. A change made while there is no listener is not
        // reported later, because currentTab is still updated below.
        if (currentTab != index && onTabListener != null) {
            // Out-of-range indices such as CASE_NONE skip logging but are still passed to the
            // listener.
            if (index >= 0 && index < ANALYTICS_NAMES.length) {
                Analytics.logEvent("Menu", "Open Tab " + ANALYTICS_NAMES[index]);
            }
            onTabListener.onTabSelected(index);
        }
        if (fromUserEvent) {
            SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
        }

        // Updated on every unblocked call, whether or not a listener was notified.
        currentTab = index;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    /**
     * The overlay's visibility follows the flag; the flag is what makes openTab refuse to switch.
     */
    public void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
        if (isBlocked) {
            blockUIView.setVisibility(VISIBLE);
        } else {
            blockUIView.setVisibility(GONE);
        }
    }

    public interface OnTabListener {
        void onTabSelected(int index);

        void onBlockedClicked();
    }
}
