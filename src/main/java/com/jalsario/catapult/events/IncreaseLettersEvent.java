/*
 * Event carrying a single long time value, set once and read-only.
 */
package com.jalsario.catapult.events;

public class IncreaseLettersEvent {

    private long time;

    public IncreaseLettersEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
