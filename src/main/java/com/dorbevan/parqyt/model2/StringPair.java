/*
 * Read-only pair of strings; the empty constructor leaves both null and nothing here sets them.
 */
package com.dorbevan.parqyt.model2;

public class StringPair {

    private String first;
    private String  second;

    public StringPair() {
    }

    public String getFirst() {
        return first;
    }


    public String getSecond() {
        return second;
    }


}
