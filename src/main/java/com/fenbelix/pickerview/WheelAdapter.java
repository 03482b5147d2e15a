/*
 * Adapter contract: item count, lookup by index, and reverse lookup from item to index.
 */
package com.fenbelix.pickerview;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
