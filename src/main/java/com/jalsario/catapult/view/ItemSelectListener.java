/*
 * Generic callback that receives one selected item of type T.
 */
package com.jalsario.catapult.view;

public interface ItemSelectListener<T> {
    void onItemSelected(T item);
}
