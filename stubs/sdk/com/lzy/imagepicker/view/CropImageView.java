// Stand-in for ImagePicker's CropImageView (not served by any registry): the code uses only its Style enum.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
