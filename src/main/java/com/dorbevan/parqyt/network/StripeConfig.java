/*
 * Holds URLs as mutable statics; callers reassign baseUrl before building a service.
 */
package com.dorbevan.parqyt.network;

public class StripeConfig {

    public static String baseUrl = "";
    public static String customersUrl = "https://api.stripe.com/v1/customers/";
}
