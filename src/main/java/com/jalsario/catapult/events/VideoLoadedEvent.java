/*
 * Adds nothing to BaseEvent; its constructor just calls the parent's no-argument constructor.
 */
package com.jalsario.catapult.events;

public class VideoLoadedEvent extends BaseEvent {

    public VideoLoadedEvent() {
        super();
    }
}
