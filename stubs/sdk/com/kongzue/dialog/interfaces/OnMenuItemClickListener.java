// Stand-in for Kongzue DialogV3's menu callback (not served by any registry), written from its callers.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
