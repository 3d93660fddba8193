// Stand-in for the jzxiang pickerview's TimePickerDialog (no registry serves that library here):
// a support DialogFragment with a title bar (cancel, title, confirm) over one NumberPicker wheel
// per field of the Type, each followed by its unit text. The wheels only offer times between the
// min and max; confirm hands the picked time to the OnDateSetListener. The wheel numbers take the
// selector colour and the text size (Android 10+, where NumberPicker allows it); the unit texts
// take the normal colour.
package com.jzxiang.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Builds the dialog from plain Android NumberPicker wheels, one per field of the Type, which
 * showTime keeps between min and max and pickedTime reads back. Unlike the jzxiang library, whose
 * own wheel widget draws its items, the wheel numbers here do not set the selected value apart
 * from the others by colour. The normal colour only goes to the unit labels.
 */
public class TimePickerDialog extends DialogFragment {

    private static final String CANCEL = "cancel", SURE = "sure", TITLE = "title", YEAR = "year",
            MONTH = "month", DAY = "day", HOUR = "hour", MINUTE = "minute", CYCLIC = "cyclic",
            MIN = "min", MAX = "max", CURRENT = "current", THEME_COLOR = "themeColor", TYPE = "type",
            NORMAL_COLOR = "normalColor", SELECTOR_COLOR = "selectorColor", TEXT_SIZE = "textSize";

    private OnDateSetListener mCallBack;
    private int[] mFields;
    private NumberPicker[] mPickers;
    private long mMin, mMax;
    private boolean mCyclic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Context context = inflater.getContext();
        mFields = ((Type) args.getSerializable(TYPE)).getFields();
        mMin = args.getLong(MIN);
        mMax = Math.max(mMin, args.getLong(MAX));
        mCyclic = args.getBoolean(CYCLIC);
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, args.getInt(TEXT_SIZE),
                context.getResources().getDisplayMetrics());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(args.getInt(THEME_COLOR));
        TextView cancel = barText(context, args.getString(CANCEL), pad);
        TextView title = barText(context, args.getString(TITLE), pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(context, args.getString(SURE), pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        mPickers = new NumberPicker[mFields.length];
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showTime(pickedTime());
            }
        };
        for (int i = 0; i < mFields.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextColor and setTextSize exist only from Android 10 (API 29), so on
            // older phones the wheels keep the platform's look and ignore the builder's selector
            // colour and text size, whereas the library's own wheels apply them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(args.getInt(SELECTOR_COLOR));
                picker.setTextSize(textSizePx);
            }
            picker.setOnValueChangedListener(onChange);
            mPickers[i] = picker;
            TextView unit = new TextView(context);
            unit.setText(args.getString(unitKey(mFields[i])));
            unit.setTextColor(args.getInt(NORMAL_COLOR));
            unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            unit.setPadding(pad / 4, 0, pad / 2, 0);
            wheels.addView(picker);
            wheels.addView(unit);
        }
        root.addView(wheels);
        showTime(savedInstanceState != null ? savedInstanceState.getLong(CURRENT) : args.getLong(CURRENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDateSetListener listener = mCallBack;
                // after a re-creation the builder's listener is gone; the host activity takes it
                if (listener == null && getActivity() instanceof OnDateSetListener) {
                    listener = (OnDateSetListener) getActivity();
                }
                if (listener != null) {
                    listener.onDateSet(TimePickerDialog.this, pickedTime());
                }
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPickers != null) {
            outState.putLong(CURRENT, pickedTime());
        }
    }

    private static TextView barText(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static String unitKey(int field) {
        switch (field) {
            case Calendar.YEAR:
                return YEAR;
            case Calendar.MONTH:
                return MONTH;
            case Calendar.DAY_OF_MONTH:
                return DAY;
            case Calendar.HOUR_OF_DAY:
                return HOUR;
            default:
                return MINUTE;
        }
    }

    /** Calendar months count from 0; the wheel shows them from 1. */
    private static int shown(int field) {
        return field == Calendar.MONTH ? 1 : 0;
    }

    /** The wheels' time (seconds 0), a day past the month's end cut back, then held within min..max. */
    private long pickedTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int day = 1;
        for (int i = 0; i < mFields.length; i++) {
            int value = mPickers[i].getValue() - shown(mFields[i]);
            if (mFields[i] == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                c.set(mFields[i], value);
            }
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return Math.max(mMin, Math.min(mMax, c.getTimeInMillis()));
    }

    /**
     * Sets the wheels to millis. A wheel's range is the whole field, except that while every wheel
     * before it shows the min's (max's) value it starts (ends) at the min's (max's) value.
     */
    private void showTime(long millis) {
        Calendar c = calendar(Math.max(mMin, Math.min(mMax, millis)));
        Calendar min = calendar(mMin);
        Calendar max = calendar(mMax);
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < mFields.length; i++) {
            int field = mFields[i];
            int lo = atMin ? min.get(field) : c.getActualMinimum(field);
            int hi = atMax ? max.get(field) : c.getActualMaximum(field);
            NumberPicker picker = mPickers[i];
            picker.setMinValue(lo + shown(field));
            picker.setMaxValue(hi + shown(field));
            picker.setValue(c.get(field) + shown(field));
            picker.setWrapSelectorWheel(mCyclic);
            atMin &= c.get(field) == min.get(field);
            atMax &= c.get(field) == max.get(field);
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static class Builder {

        private final Bundle mArgs = new Bundle();
        private OnDateSetListener mCallBack;

        public Builder() {
            mArgs.putSerializable(TYPE, Type.ALL);
            mArgs.putLong(MAX, Long.MAX_VALUE);
            mArgs.putLong(CURRENT, System.currentTimeMillis());
            mArgs.putInt(THEME_COLOR, Color.DKGRAY);
            mArgs.putInt(NORMAL_COLOR, Color.GRAY);
            mArgs.putInt(SELECTOR_COLOR, Color.BLACK);
            mArgs.putInt(TEXT_SIZE, 16);
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            mCallBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String text) {
            mArgs.putString(CANCEL, text);
            return this;
        }

        public Builder setSureStringId(String text) {
            mArgs.putString(SURE, text);
            return this;
        }

        public Builder setTitleStringId(String text) {
            mArgs.putString(TITLE, text);
            return this;
        }

        public Builder setYearText(String text) {
            mArgs.putString(YEAR, text);
            return this;
        }

        public Builder setMonthText(String text) {
            mArgs.putString(MONTH, text);
            return this;
        }

        public Builder setDayText(String text) {
            mArgs.putString(DAY, text);
            return this;
        }

        public Builder setHourText(String text) {
            mArgs.putString(HOUR, text);
            return this;
        }

        public Builder setMinuteText(String text) {
            mArgs.putString(MINUTE, text);
            return this;
        }

        /** Whether a wheel runs round from its last value to its first. */
        public Builder setCyclic(boolean cyclic) {
            mArgs.putBoolean(CYCLIC, cyclic);
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mArgs.putLong(MIN, millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mArgs.putLong(MAX, millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mArgs.putLong(CURRENT, millseconds);
            return this;
        }

        /** Background of the title bar. */
        public Builder setThemeColor(int color) {
            mArgs.putInt(THEME_COLOR, color);
            return this;
        }

        public Builder setType(Type type) {
            mArgs.putSerializable(TYPE, type);
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mArgs.putInt(NORMAL_COLOR, color);
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mArgs.putInt(SELECTOR_COLOR, color);
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int size) {
            mArgs.putInt(TEXT_SIZE, size);
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.setArguments(new Bundle(mArgs));
            dialog.mCallBack = mCallBack;
            return dialog;
        }
    }
}
