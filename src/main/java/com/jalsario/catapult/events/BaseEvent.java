package com.jalsario.catapult.events;

/**
 * Common base of the events posted on MainThreadBus. It carries nothing; subscribers tell events
 * apart by their type.
 */
public class BaseEvent {
}
