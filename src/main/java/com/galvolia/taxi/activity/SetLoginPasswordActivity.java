/*
 * Shows the set-login-password layout and nothing more, with no fields or handlers bound.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galvolia.taxi.R;

public class SetLoginPasswordActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_password);

    }
}
