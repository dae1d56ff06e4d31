/*
 * Empty event; on receipt, SurvivalWinDialog shows the boosted reward and pays the listener.
 */
package com.jalsario.catapult.events;

public class RewardVideoEndedEvent {
}
