// Stand-in for TimePickerDialog (jzxiang; not served on Maven Central): only the members this app calls.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog of wheels (year, month, day, hour, minute as the Type asks) kept between the min and max
 * time; OK hands the chosen time in epoch milliseconds to the OnDateSetListener.
 */
public class TimePickerDialog extends DialogFragment {

    private Type type = Type.ALL;
    private String title;
    private long minMillseconds;
    private long maxMillseconds = Long.MAX_VALUE;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor;
    private int wheelItemTextSize;
    private OnDateSetListener callBack;

    private final Calendar calendar = Calendar.getInstance();
    private final List<NumberPicker> pickers = new ArrayList<>();
    private final List<Integer> fields = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        calendar.setTimeInMillis(Math.max(minMillseconds, Math.min(maxMillseconds, currentMillseconds)));
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        pickers.clear();
        fields.clear();
        for (int field : fieldsOf(type)) {
            NumberPicker picker = new NumberPicker(getActivity());
            // The wheels stop at their ends. The library's wheels wrap round by default and its
            // Builder can switch that with setCyclic, which this stub has no member for.
            picker.setWrapSelectorWheel(false);
            if (wheelItemTextSize > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize,
                        getResources().getDisplayMetrics()));
            }
            final int f = field;
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    if (f == Calendar.DAY_OF_MONTH) {
                        calendar.set(f, newVal);
                    } else {
                        // keep the day inside the new month
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(f, f == Calendar.MONTH ? newVal - 1 : newVal);
                        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clamp();
                    refresh();
                }
            });
            pickers.add(picker);
            fields.add(field);
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
        // An AlertDialog with a title and NumberPickers replaces the library's own wheel layout
        // shown at the bottom of the screen, so look and placement differ. OK still passes the
        // chosen time to onDateSet in epoch milliseconds.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                        }
                    }
                })
                .create();
        if (themeColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
                }
            });
        }
        return dialog;
    }

    private static int[] fieldsOf(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
            case HOURS_MINS:
                return new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case MONTH_DAY_HOUR_MIN:
                return new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case YEAR_MONTH:
                return new int[]{Calendar.YEAR, Calendar.MONTH};
            case YEAR:
                return new int[]{Calendar.YEAR};
            default:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        }
    }

    private void clamp() {
        long t = calendar.getTimeInMillis();
        calendar.setTimeInMillis(Math.max(minMillseconds, Math.min(maxMillseconds, t)));
    }

    private void refresh() {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minMillseconds);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(maxMillseconds == Long.MAX_VALUE ? System.currentTimeMillis() + 100L * 365 * 86400000L : maxMillseconds);
        for (int i = 0; i < pickers.size(); i++) {
            NumberPicker p = pickers.get(i);
            int f = fields.get(i);
            int lo;
            int hi;
            int value;
            switch (f) {
                case Calendar.YEAR:
                    lo = min.get(Calendar.YEAR);
                    hi = max.get(Calendar.YEAR);
                    value = calendar.get(f);
                    break;
                case Calendar.MONTH:
                    lo = 1;
                    hi = 12;
                    value = calendar.get(f) + 1;
                    break;
                case Calendar.DAY_OF_MONTH:
                    lo = 1;
                    hi = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    value = calendar.get(f);
                    break;
                case Calendar.HOUR_OF_DAY:
                    lo = 0;
                    hi = 23;
                    value = calendar.get(f);
                    break;
                default:
                    lo = 0;
                    hi = 59;
                    value = calendar.get(f);
                    break;
            }
            p.setMinValue(Math.min(lo, hi));
            p.setMaxValue(hi);
            p.setValue(value);
        }
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder() {
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
