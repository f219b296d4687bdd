// Stand-in for com.stripe.android.model.Token (stripe-android), because the Stripe SDK is a billing
// service that is not reached from a run or test. It keeps the token's fields and reads Stripe's
// token JSON (fromString, fromJson) as the SDK does.
package com.stripe.android.model;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's Token, which also has getters such as getType, getCard, getBankAccount,
 * getCreated, getLivemode and getUsed, this stub gives only getId, so its other fields are set but
 * cannot be read from outside the class.
 */
public class Token implements StripePaymentSource {

    private final String id;
    private final boolean livemode;
    private final Date created;

    private final Card card;
    private final BankAccount bankAccount;
    private final boolean used;
    private final String type;

    public Token(String id,
             String type,
             boolean livemode,
             Date created,
             Boolean used) {
        this.id = id;
        this.type = type;
        this.created = created;
        this.card = null;
        this.bankAccount = null;
        this.used = used;
        this.livemode = livemode;
    }

    public Token(String id,
             boolean livemode,
             Date created,
             Boolean used,
             BankAccount bankAccount) {
        this.id = id;
        this.type = "bank_account";
        this.created = created;
        this.livemode = livemode;
        this.card = null;
        this.used = used;
        this.bankAccount = bankAccount;
    }

    public Token(String id,
             boolean livemode,
             Date created,
             Boolean used,
             Card card) {
        this.id = id;
        this.type = "card";
        this.created = created;
        this.livemode = livemode;
        this.card = card;
        this.used = used;
        this.bankAccount = null;
    }

    public static Token fromString(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return Token.fromJson(jsonObject);
        } catch (JSONException ignored) {
        }
        return null;
    }

    public static Token fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String id = StripeJsonUtils.optString(jsonObject, "id");
        Long createdTimestamp = StripeJsonUtils.optLong(jsonObject, "created");
        Boolean livemode = StripeJsonUtils.optBoolean(jsonObject, "livemode");
        String typeString = StripeJsonUtils.optString(jsonObject, "type");
        String validatedType = asTokenType(typeString);
        Boolean used = Boolean.TRUE.equals(StripeJsonUtils.optBoolean(jsonObject, "used"));

        Date created = null;
        if (id == null || createdTimestamp == null || livemode == null) {
            return null;
        }

        // "created" is given in seconds
        created = new Date(createdTimestamp * 1000L);
        Token sourceModel = null;
        if ("bank_account".equals(validatedType)) {
            JSONObject bankAccountJson = jsonObject.optJSONObject(validatedType);
            if (bankAccountJson == null) {
                return null;
            }
            BankAccount bankAccountModel = BankAccount.fromJson(bankAccountJson);
            sourceModel = new Token(id, livemode, created, used, bankAccountModel);
        } else if ("card".equals(validatedType)) {
            JSONObject cardJson = jsonObject.optJSONObject(validatedType);
            if (cardJson == null) {
                return null;
            }
            Card cardModel = Card.fromJson(cardJson);
            sourceModel = new Token(id, livemode, created, used, cardModel);
        } else if ("pii".equals(validatedType) || "account".equals(validatedType)) {
            sourceModel = new Token(id, validatedType, livemode, created, used);
        }

        return sourceModel;
    }

    static String asTokenType(String typeString) {
        if (typeString == null || TextUtils.isEmpty(typeString.trim())) {
            return null;
        }

        if ("card".equals(typeString)) {
            return "card";
        } else if ("bank_account".equals(typeString)) {
            return "bank_account";
        } else if ("pii".equals(typeString)) {
            return "pii";
        } else if ("account".equals(typeString)) {
            return "account";
        }

        return null;
    }

    @Override
    public String getId() {
        return id;
    }
}
