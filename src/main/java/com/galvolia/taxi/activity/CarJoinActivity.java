/*
 * Shows the activity_car_join layout and runs only the base activity's initialization, with no
 * behavior of its own.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;

public class CarJoinActivity extends BaseActivity {
    @Override
    protected int getContentId() {
        return R.layout.activity_car_join;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }
}
