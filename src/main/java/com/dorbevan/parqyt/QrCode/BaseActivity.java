/*
 * Gives subclasses a base context wrapped by CalligraphyContextWrapper, applied in
 * attachBaseContext before the AppCompat superclass receives it.
 */
package com.dorbevan.parqyt.QrCode;

import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
