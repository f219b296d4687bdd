// Stand-in for com.stripe.android.view.CardInputWidget (stripe-android), because the Stripe SDK is a
// billing service that is not served for this app. A row of three EditTexts: the card number, the
// expiry as MM/YY and the CVC. A test fills them through the real widget's setters setCardNumber,
// setExpiryDate(month, year) and setCvcCode (or by typing into the EditTexts); getCard gives the
// Card they make, or null when it is not valid.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

import java.util.Locale;

public class CardInputWidget extends LinearLayout {

    private final EditText numberEditText;
    private final EditText expiryEditText;
    private final EditText cvcEditText;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberEditText = addField("Card number", 2f);
        expiryEditText = addField("MM/YY", 1f);
        cvcEditText = addField("CVC", 1f);
    }

    private EditText addField(String hint, float weight) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    public void setCardNumber(String cardNumber) {
        numberEditText.setText(cardNumber);
    }

    public void setExpiryDate(int month, int year) {
        expiryEditText.setText(String.format(Locale.US, "%02d/%02d", month, year % 100));
    }

    public void setCvcCode(String cvcCode) {
        cvcEditText.setText(cvcCode);
    }

    public Card getCard() {
        String[] expiry = expiryEditText.getText().toString().split("/");
        if (expiry.length != 2 || !expiry[0].trim().matches("\\d{1,2}") || !expiry[1].trim().matches("\\d{2}")) {
            return null;
        }
        Card card = new Card(numberEditText.getText().toString(), Integer.valueOf(expiry[0].trim()),
                2000 + Integer.valueOf(expiry[1].trim()), cvcEditText.getText().toString());
        return card.validateCard() ? card : null;
    }
}
