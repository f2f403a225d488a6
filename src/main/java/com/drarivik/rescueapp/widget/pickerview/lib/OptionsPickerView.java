/*
 * Builds and shows a bottom dialog with a cancel, title and submit header above three NumberPicker
 * columns fed from nested lists. The caller makes the picker through Builder, hands the three
 * levels to setPicker and then calls show, which creates the views anew and fills the first
 * column. Filling a column selects row 0, and through the Column subclass that selection refills
 * the next column, so one fill of the first column populates all three. A user scroll does the
 * same through the value-changed listener, and submit reads the three wheel values for the
 * Builder's listener.
 */
package com.drarivik.rescueapp.widget.pickerview.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarivik.rescueapp.R;
import com.drarivik.rescueapp.widget.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择器: a bottom dialog with three linked NumberPicker columns. Choosing a first-level
 * item resets the second and third columns, choosing a second-level item resets the third. On
 * submit the listener gets the three indexes; an empty column gives -1.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /**
     * Holds the appearance settings and the listener, which show reads each time it runs.
     */
    private final Builder builder;
    private List<T> options1Items;
    private List<? extends List<String>> options2Items;
    private List<? extends List<? extends List<String>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /**
     * Must be called before show, which iterates options1Items. The second and third levels may be
     * null or shorter than the first; the columns they would fill then show one blank row.
     */
    public void setPicker(List<T> options1Items, List<? extends List<String>> options2Items,
                          List<? extends List<? extends List<String>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText(context, context.getString(R.string.pickerview_cancel), builder.cancelColor);
        TextView title = headerText(context, builder.title, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        final TextView submit = headerText(context, context.getString(R.string.pickerview_submit), builder.submitColor);
        header.addView(cancel);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);
        root.addView(header);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new Column(context);
        wheel2 = new Column(context);
        wheel3 = new Column(context);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            // Blocking descendant focus keeps the NumberPicker's inner edit field from taking
            // focus, so values can only be scrolled, not typed.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, scrolling stops at the first and last rows instead of cycling.
            wheel.setWrapSelectorWheel(false);
            // NumberPicker's text colour and size setters exist only from Android 10 (API 29), so
            // older devices keep the default look and ignore textColorCenter and contentTextSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            // This listener fires only for user scrolls; changes made in code reach onWheelChanged
            // through Column.setValue instead.
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(picker));
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        List<String> names = new ArrayList<>();
        for (T item : options1Items) {
            // Items implementing IPickerViewData show their own text; anything else shows
            // String.valueOf of the item.
            names.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        // Filling the first column cascades to the other two through setValue.
        fill(wheel1, names);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            int o1 = wheel1.getValue();
            // Example: with o1 = 1 and cities(1) empty, o2 is -1, which also makes o3 -1 without
            // calling areas. With o1 = 0, o2 = 2 and areas(0, 2) empty, only o3 is -1.
            int o2 = cities(o1).isEmpty() ? -1 : wheel2.getValue();
            int o3 = o2 < 0 || areas(o1, o2).isEmpty() ? -1 : wheel3.getValue();
            builder.listener.onOptionsSelect(o1, o2, o3, submit);
            dialog.dismiss();
        });

        dialog.setContentView(root);
        dialog.show();
        // Gravity and width are set after show, pinning the dialog to the bottom edge at full
        // screen width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView headerText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    private List<String> cities(int o1) {
        // A null second level, or a first-column index past its end, gives an empty list, which
        // fill shows as a single blank row.
        return options2Items == null || o1 >= options2Items.size() ? new ArrayList<>() : options2Items.get(o1);
    }

    private List<String> areas(int o1, int o2) {
        // Missing or short levels give an empty list instead of an index error. o2 is never
        // negative here because every wheel's minimum is 0.
        if (options3Items == null || o1 >= options3Items.size() || o2 >= options3Items.get(o1).size()) {
            return new ArrayList<>();
        }
        // Returns a new list holding the third-level names, so changes to it do not touch the data
        // given to setPicker.
        return new ArrayList<>(options3Items.get(o1).get(o2));
    }

    /**
     * A first-column change refills the second column, a second-column change the third.
     */
    private void onWheelChanged(NumberPicker picker) {
        // Example: scrolling the first column to 2 refills the second with cities(2). That fill's
        // setValue(0) re-enters here for wheel2 and refills the third with areas(2, 0). A change
        // on wheel3 ends the chain.
        if (picker == wheel1) {
            fill(wheel2, cities(wheel1.getValue()));
        } else if (picker == wheel2) {
            fill(wheel3, areas(wheel1.getValue(), wheel2.getValue()));
        }
    }

    /**
     * Shows the items (one blank row when there are none) and selects the first.
     */
    private static void fill(NumberPicker wheel, List<String> items) {
        // An empty list still gives one row, so maxValue never drops below 0.
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        // The old texts must go before the range shrinks, or NumberPicker rejects them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // On a Column this also calls onWheelChanged, carrying the cascade on to the next column.
        wheel.setValue(0);
    }

    /**
     * A column that also relinks when its value is set in code, not only when scrolled.
     */
    private class Column extends NumberPicker {
        Column(Context context) {
            super(context);
        }

        @Override
        public void setValue(int value) {
            // The value is stored first, so onWheelChanged reads the new selection through
            // getValue.
            super.setValue(value);
            onWheelChanged(this);
        }
    }

    /**
     * Collects the dialog's look and listener. Every setter returns the same Builder for chaining,
     * and any value not set keeps the default below.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;
        private int submitColor = Color.BLACK;
        private int cancelColor = Color.BLACK;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * T is inferred at the call site, so one Builder can produce a picker for any item type.
         */
        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
