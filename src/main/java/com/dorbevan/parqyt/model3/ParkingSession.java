/*
 * Session record built from seven strings, with the numeric ones parsed as they arrive.
 */
package com.dorbevan.parqyt.model3;

import java.io.Serializable;

public class ParkingSession implements Serializable {
    String zone, area, section, code;
    long timestamp;
    int floor, slot;

    public ParkingSession(String code,String timestamp,String zone,String area,String section,String floor,String slot){
        this.code=code;
        // Long.parseLong and Integer.valueOf throw NumberFormatException on null or non-numeric
        // text, so construction fails partway through.
        this.timestamp=Long.parseLong(timestamp);
        this.zone=zone;
        this.area=area;
        this.section=section;
        this.floor=Integer.valueOf(floor);
        this.slot=Integer.valueOf(slot);

    }
}
