/*
 * Event object carrying an integer amount of health to restore.
 */
package com.jalsario.catapult.events.skills;

public class HealthRestoreEvent {

    private int health;

    public HealthRestoreEvent(int health) {
        this.health = health;
    }

    public int getHealth() {
        return health;
    }
}
