/*
 * Plain event class with no fields or BaseEvent parent, used as a type-only signal.
 */
package com.jalsario.catapult.events;

public class UpdateShopLeftBarEvent  {

}
