/*
 * Supplies the display string for one item through its single method.
 */
package com.fenbelix.pickerview;

public interface IPickerViewData {
    String getPickerViewText();
}
