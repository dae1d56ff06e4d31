/*
 * BaseEvent carrying one long time value, fixed at construction, with no setter.
 */
package com.jalsario.catapult.events;

public class SetLastKilledEnemyEvent extends BaseEvent {

    private long time;

    public SetLastKilledEnemyEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
