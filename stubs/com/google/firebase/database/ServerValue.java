/*
 * Stand-in for Firebase Realtime Database's ServerValue, whose client is not served and whose server can't
 * be had here. TIMESTAMP is written as the time of the write (milliseconds), as the server would do.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
