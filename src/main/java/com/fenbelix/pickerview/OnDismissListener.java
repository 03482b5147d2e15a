/*
 * Callback with one method that receives an untyped object on dismissal.
 */
package com.fenbelix.pickerview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
