/*
 * Event type with no data; receivers act on its class alone.
 */
package com.jalsario.catapult.events;

public class BundlePurchaseEvent {

    public BundlePurchaseEvent() {
    }

}
