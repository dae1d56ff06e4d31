/*
 * Empty BaseEvent subclass, used purely as a type signal with no fields.
 */
package com.jalsario.catapult.events;

public class ItemEquippedEvent extends BaseEvent {

}
