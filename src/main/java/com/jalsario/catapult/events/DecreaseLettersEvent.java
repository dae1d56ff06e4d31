/*
 * Empty event class; its type is the only signal it carries.
 */
package com.jalsario.catapult.events;

public class DecreaseLettersEvent {
}
