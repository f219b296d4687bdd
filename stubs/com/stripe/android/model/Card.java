// Stand-in for com.stripe.android.model.Card (stripe-android), because the Stripe SDK is a billing
// service that is not reached from a run or test. validateCard checks, as the real one does, the
// number (Luhn, length for its brand), the expiry (a month 1-12, not before this month; a two-digit
// year means 20YY) and the CVC (3 digits, 4 for American Express).
package com.stripe.android.model;

import org.json.JSONObject;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private String last4;
    private String brand;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    /**
     * Of the card JSON, this stub reads only exp_month, exp_year, last4 and brand, and leaves the
     * number and CVC null, so a card made here fails validateCard. The Stripe SDK's Card.fromJson
     * also reads fields such as the cardholder's name, address, country, currency and funding.
     */
    public static Card fromJson(JSONObject jsonObject) {
        Card card = new Card(null, StripeJsonUtils.optInteger(jsonObject, "exp_month"),
                StripeJsonUtils.optInteger(jsonObject, "exp_year"), null);
        card.last4 = StripeJsonUtils.optString(jsonObject, "last4");
        card.brand = StripeJsonUtils.optString(jsonObject, "brand");
        return card;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    private boolean validateNumber() {
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        int length = number.length();
        String cardBrand = getBrand();
        if ("American Express".equals(cardBrand) ? length != 15
                : "Diners Club".equals(cardBrand) ? length != 14 : length != 16) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            int digit = number.charAt(length - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    private boolean validateCVC() {
        return cvc != null && cvc.matches("American Express".equals(getBrand()) ? "\\d{4}" : "\\d{3}");
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getLast4() {
        if (last4 == null && number != null && number.length() > 4) {
            last4 = number.substring(number.length() - 4);
        }
        return last4;
    }

    /** From the number's leading digits when the card was not read from JSON. */
    public String getBrand() {
        if (brand == null && number != null && !number.isEmpty()) {
            if (number.startsWith("34") || number.startsWith("37")) {
                brand = "American Express";
            } else if (number.matches("(6011|64|65).*")) {
                brand = "Discover";
            } else if (number.startsWith("35")) {
                brand = "JCB";
            } else if (number.matches("(30[0-5]|309|36|38|39).*")) {
                brand = "Diners Club";
            } else if (number.startsWith("4")) {
                brand = "Visa";
            } else if (number.matches("(5[1-5]|2[2-7]).*")) {
                brand = "MasterCard";
            } else if (number.startsWith("62")) {
                brand = "UnionPay";
            } else {
                brand = "Unknown";
            }
        }
        return brand;
    }
}
