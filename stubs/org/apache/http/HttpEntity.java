// Stand-in for org.apache.http.HttpEntity (Android's optional org.apache.http.legacy library), because
// Robolectric's android-all does not hold it and the JVM's verifier loads it for Volley's BaseHttpStack
// bridge to the old HttpStack, which the app never uses. No members are used.
package org.apache.http;

public interface HttpEntity {
}
