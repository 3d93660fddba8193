// Stand-in for the jzxiang pickerview's OnDateSetListener (no registry serves that library here).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    /** millseconds: the picked time (seconds 0), within the dialog's min and max. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
