/*
 * Empty event; on receipt, SurvivalWinDialog re-checks whether to offer its video button.
 */
package com.jalsario.catapult.events;

public class RewardedVideoStatusChanged {
}
