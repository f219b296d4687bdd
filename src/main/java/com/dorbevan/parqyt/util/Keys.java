package com.dorbevan.parqyt.util;

/**
 * Shared string constants used as keys. They are not final, so any code can reassign them. Writers
 * and readers must use the same field, because several values are spelled differently from their
 * field names.
 */
public class Keys {

    public static String typePage = "type_page";
    public static String latitude = "latititude";
    public static String longitude = "longitude";
    public static String places = "places";
    public static String streets = "streets";
    public static String zipcodes = "zipcodes";
    public static String country = "country";
    public static String city = "city";
    public static String state = "state";
    public static String fullAddress = "fulladddress";
    public static String serializedData = "serilized_data";
    public static String serializedPrice = "serilized_price";


}
