/*
 * Empty BaseEvent subclass; SurvivalWinDialog restarts the survival game when it receives one.
 */
package com.jalsario.catapult.events;

public class RetryLevelEvent extends BaseEvent {
}
