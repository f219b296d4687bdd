// Stand-in for com.hbb20.CountryCodePicker (ccp), because the library is served only in versions that
// need AndroidX. The user types the country's phone code after the "+"; it starts at "1".
package com.hbb20;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountryCodePicker extends LinearLayout {

    private final EditText codeEditText;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView plusTextView = new TextView(context);
        plusTextView.setText("+");
        addView(plusTextView);
        codeEditText = new EditText(context);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditText.setText("1");
        addView(codeEditText);
    }

    public String getSelectedCountryCode() {
        return codeEditText.getText().toString();
    }
}
