// Stand-in for the jzxiang pickerview's Type (no registry serves that library here): which wheels
// a TimePickerDialog shows, as the Calendar fields they pick.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public enum Type {
    /** year, month, day, hour, minute */
    ALL(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE);

    private final int[] mFields;

    Type(int... fields) {
        mFields = fields;
    }

    public int[] getFields() {
        return mFields.clone();
    }
}
