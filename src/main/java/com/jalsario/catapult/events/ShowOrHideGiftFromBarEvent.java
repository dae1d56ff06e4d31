/*
 * Empty BaseEvent subclass, dispatched by type alone and carrying no data.
 */
package com.jalsario.catapult.events;

public class ShowOrHideGiftFromBarEvent extends BaseEvent {
}
