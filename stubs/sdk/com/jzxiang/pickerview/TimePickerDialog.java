// Stand-in for jzxiang pickerview's TimePickerDialog (not served by any registry), written from its caller:
// a DialogFragment whose AlertDialog holds a DatePicker and hour/minute NumberPickers starting at the
// given millis; OK reports the chosen minute (seconds 0) to the OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private long millseconds;
    private String title;

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /**
         * The type is ignored in this stub, which always shows a date picker with hour and minute
         * pickers; the library's builder uses the type to choose which wheels appear.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.millseconds = millseconds;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        DatePicker datePicker = new DatePicker(getActivity(), null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        NumberPicker hourPicker = numberPicker(23, calendar.get(Calendar.HOUR_OF_DAY));
        NumberPicker minutePicker = numberPicker(59, calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(datePicker);
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            hourPicker.getValue(), minutePicker.getValue(), 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    callBack.onDateSet(this, calendar.getTimeInMillis());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private NumberPicker numberPicker(int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(i -> String.format("%02d", i));
        return picker;
    }
}
