package com.drarivik.rescueapp.widget.pickerview.model;

/**
 * Implemented by data items that supply their own text for the picker.
 */
public interface IPickerViewData {

    /**
     * Picker view will show this String
     */
    String getPickerViewText();
}
