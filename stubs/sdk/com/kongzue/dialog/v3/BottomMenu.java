// Stand-in for Kongzue DialogV3's BottomMenu (not served by any registry), written from its callers:
// a framework AlertDialog at the bottom of the screen listing the items; a tap dismisses it and calls back.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

import java.util.List;

public class BottomMenu {
    private final AlertDialog dialog;

    private BottomMenu(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), (d, which) -> listener.onClick(items.get(which), which))
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public static BottomMenu show(AppCompatActivity activity, List<String> items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(activity, items, listener);
        menu.show();
        return menu;
    }

    public void show() {
        dialog.show();
    }
}
