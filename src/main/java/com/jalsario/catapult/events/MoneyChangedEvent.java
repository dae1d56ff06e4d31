/*
 * Payload-free event class; only its type conveys meaning to receivers.
 */
package com.jalsario.catapult.events;

public class MoneyChangedEvent {
}
