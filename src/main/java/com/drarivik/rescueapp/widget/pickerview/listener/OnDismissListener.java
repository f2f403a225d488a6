package com.drarivik.rescueapp.widget.pickerview.listener;

/**
 * Pickerview dismiss callback
 */
public interface OnDismissListener {

    /**
     * when dismiss callback
     */
    void onDismiss(Object o);
    
}
