// Stand-in for jzxiang pickerview's OnDateSetListener (not served by any registry), written from its caller.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
