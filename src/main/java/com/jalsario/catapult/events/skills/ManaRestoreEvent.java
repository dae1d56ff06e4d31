/*
 * Event object carrying a float amount of mana to restore.
 */
package com.jalsario.catapult.events.skills;

public class ManaRestoreEvent {

    private float mana;

    public ManaRestoreEvent(float mana) {
        this.mana = mana;
    }

    public float getMana() {
        return mana;
    }
}
