/*
 * Mutable pair of strings; both fields start null and change only through the setters.
 */
package com.dorbevan.parqyt.model2;

public class EditableStringPair {

    private String first;
    private String  second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
