/*
 * Single-method callback that reports a selected item by its integer index.
 */
package com.drarivik.rescueapp.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
