/*
 * Carries no data, so only its type distinguishes it from other objects.
 */
package com.jalsario.catapult.events;

public class ShowRewardVideoEvent {
}
