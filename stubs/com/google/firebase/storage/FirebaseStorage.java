/*
 * Stand-in for Firebase Storage's FirebaseStorage, whose client is not served and whose server can't be had
 * here. Each bucket is a folder: <files folder>/firebase-stand-in/storage/<bucket name>/.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url: "gs://<bucket>". */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.replaceFirst("^gs://", "").replaceAll("/.*", ""));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
