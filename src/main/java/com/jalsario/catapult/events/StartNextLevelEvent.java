/*
 * Empty BaseEvent subclass, meaningful only through its class as a signal.
 */
package com.jalsario.catapult.events;

public class StartNextLevelEvent extends BaseEvent {
}
