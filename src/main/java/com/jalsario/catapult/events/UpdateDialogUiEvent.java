/*
 * Empty BaseEvent subclass; SurvivalWinDialog refreshes its menu stats when it receives one.
 */
package com.jalsario.catapult.events;

public class UpdateDialogUiEvent extends BaseEvent {
}
