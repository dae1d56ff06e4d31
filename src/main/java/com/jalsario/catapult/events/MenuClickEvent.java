/*
 * Carries an int button type, which SurvivalWinDialog maps to a menu tab through DataManager.
 */
package com.jalsario.catapult.events;

public class MenuClickEvent extends BaseEvent {

    private int btn_type;

    public MenuClickEvent(int btn_type) {
        this.btn_type = btn_type;
    }

    public int getBtn_type() {
        return btn_type;
    }
}
