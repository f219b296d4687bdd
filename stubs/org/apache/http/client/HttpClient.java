// Stand-in for org.apache.http.client.HttpClient (Android's optional org.apache.http.legacy library),
// because Robolectric's android-all does not hold it and the JVM's verifier loads the type named in
// Volley.newRequestQueue's branch for API levels below 9, which never runs here. No members are used.
package org.apache.http.client;

public interface HttpClient {
}
