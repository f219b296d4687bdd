package com.dorbevan.parqyt.helpers;

/**
 * No time-zone service is available, so the zone is approximated offline from the longitude: the
 * whole-hour Etc/GMT zone of round(lng / 15). Etc/GMT signs are inverted, e.g. Etc/GMT+5 is UTC-5.
 */
public class TimeZoneHelper {

    public static String getTimeZoneId(double lat, double lng) {
        long hours = Math.round(lng / 15);
        return "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
    }
}
