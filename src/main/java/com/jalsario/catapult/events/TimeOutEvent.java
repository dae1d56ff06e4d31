/*
 * Empty BaseEvent subclass; receivers distinguish it solely by its type.
 */
package com.jalsario.catapult.events;

public class TimeOutEvent extends BaseEvent {
}
