/*
 * Only inflates the support layout; the screen has no state, input or logic.
 */
package com.brivono.omr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_layout);
    }
}
