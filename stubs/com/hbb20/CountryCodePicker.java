// Stand-in for com.hbb20.CountryCodePicker (ccp), because the library is served only in versions that
// need AndroidX. Shows the selected country's phone code, which is always the default, "1".
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountryCodePicker extends RelativeLayout {

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView codeTextView = new TextView(context);
        codeTextView.setText("+" + getSelectedCountryCode());
        addView(codeTextView);
    }

    public String getSelectedCountryCode() {
        return "1";
    }
}
