/*
 * Returns Firebase Storage references, choosing the bucket from ApiConfig.environment on each
 * call.
 */
package com.dorbevan.parqyt.data.firebase.db;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dorbevan.parqyt.helpers.ApiConfig;

public class StorageReferences {
    private static String IMAGES_PATH = "Images";

    public static StorageReference storageRoot() {
        // The storage bucket depends on the configured environment
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance(
                ApiConfig.environment == "development" ?
                        "gs://storage-dev.example" :
                        "gs://storage-prod.example");

        // Root of whichever bucket was chosen above.
        return firebaseStorage.getReference();
    }

    /**
     * Images folder at the bucket root; each call resolves the bucket again through storageRoot.
     */
    public static StorageReference imagesReference() {
        return storageRoot().child(IMAGES_PATH);
    }
}
