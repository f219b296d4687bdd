/*
 * Stand-in for Firebase Auth's FirebaseAuth, whose client is not served and whose server can't be had here:
 * a small local sign-in service. Accounts (email + SHA-256 of the password, or a Google/Facebook account
 * made on its first sign-in), the signed-in user and the ID tokens handed out are kept in
 * <files folder>/firebase-stand-in/auth.json, so they last between starts. Tasks complete on the main
 * thread; failures carry the real service's messages.
 * uidForIdToken and hasAccount are stand-in-only, for the local REST server stand-in.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom random = new SecureRandom();
    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    private static final String WRONG_PASSWORD = "The password is invalid or the user does not have a password.";
    private static final String WEAK_PASSWORD = "The given password is invalid. [ Password should be at least 6 characters ]";

    /** What auth.json holds. */
    private static class Store {
        Map<String, Account> accounts = new HashMap<>();
        String currentUid;
        Map<String, String> idTokens = new HashMap<>();
    }

    private static class Account {
        /** "password", "google.com" or "facebook.com". */
        String provider;
        /** The email for "password"; the email or id the Google/Facebook credential names otherwise. */
        String key;
        String hash;
    }

    private static Store store;
    private static File loadedFrom;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = getUid();
        return uid == null ? null : new FirebaseUser(uid);
    }

    public String getUid() {
        synchronized (FirebaseAuth.class) {
            return store().currentUid;
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            String uid = find("password", email);
            if (uid == null) {
                return done(null, new Exception(NO_USER));
            }
            Account account = store().accounts.get(uid);
            if (!hash(password).equals(account.hash)) {
                return done(null, new Exception(WRONG_PASSWORD));
            }
            return signedIn(uid);
        }
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            if (find("password", email) != null) {
                return done(null, new Exception("The email address is already in use by another account."));
            }
            if (password.length() < 6) {
                return done(null, new Exception(WEAK_PASSWORD));
            }
            return signedIn(newAccount("password", email, password));
        }
    }

    /** A Google or Facebook account is made on its first sign-in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.provider.equals("password")) {
            return signInWithEmailAndPassword(credential.key, credential.password);
        }
        synchronized (FirebaseAuth.class) {
            String uid = find(credential.provider, credential.key);
            return signedIn(uid != null ? uid : newAccount(credential.provider, credential.key, null));
        }
    }

    /** Stand-in only, for the local REST server: the user an ID token was issued to, or null. */
    public static synchronized String uidForIdToken(String idToken) {
        return idToken == null ? null : store().idTokens.get(idToken);
    }

    /** Stand-in only, for the local REST server: whether an email/password account has this address. */
    public static synchronized boolean hasAccount(String email) {
        return find("password", email) != null;
    }

    // ---------------------------------------------------------------- for FirebaseUser

    static synchronized Task<Void> reauthenticate(String uid, AuthCredential credential) {
        String owner = find(credential.provider, credential.key);
        if (owner == null && credential.provider.equals("password")) {
            return done(null, new Exception(NO_USER));
        }
        if (!uid.equals(owner)) {
            return done(null, new Exception("The supplied credentials do not correspond to the previously signed in user."));
        }
        Account account = store().accounts.get(uid);
        if (credential.provider.equals("password") && !hash(credential.password).equals(account.hash)) {
            return done(null, new Exception(WRONG_PASSWORD));
        }
        return done(null, null);
    }

    static synchronized Task<Void> updatePassword(String uid, String password) {
        if (password.length() < 6) {
            return done(null, new Exception(WEAK_PASSWORD));
        }
        store().accounts.get(uid).hash = hash(password);
        save();
        return done(null, null);
    }

    static synchronized String newIdToken(String uid) {
        String token = newRandom(32);
        store().idTokens.put(token, uid);
        save();
        return token;
    }

    /** A task that completes on the main thread with result, or fails with error. */
    static <T> Task<T> done(final T result, final Exception error) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    source.setResult(result);
                } else {
                    source.setException(error);
                }
            }
        });
        return source.getTask();
    }

    // ---------------------------------------------------------------- private

    private static Task<AuthResult> signedIn(String uid) {
        store().currentUid = uid;
        save();
        final FirebaseUser user = new FirebaseUser(uid);
        return done(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        }, null);
    }

    private static String newAccount(String provider, String key, String password) {
        Account account = new Account();
        account.provider = provider;
        account.key = key;
        if (password != null) {
            account.hash = hash(password);
        }
        String uid = newRandom(21).replaceAll("[-_]", "0");
        store().accounts.put(uid, account);
        return uid;
    }

    /** The uid of the account of this provider and key (emails match in any case), or null. */
    private static String find(String provider, String key) {
        for (Map.Entry<String, Account> entry : store().accounts.entrySet()) {
            Account account = entry.getValue();
            if (account.provider.equals(provider) && (provider.equals("password") ? account.key.equalsIgnoreCase(key) : account.key.equals(key))) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static String hash(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static String newRandom(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    /** The store of the running Application's files folder (loaded unless it is the one already held). */
    private static Store store() {
        File file = file();
        if (store != null && Objects.equals(file, loadedFrom)) {
            return store;
        }
        loadedFrom = file;
        store = new Store();
        if (file != null && file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                store = new Gson().fromJson(in, Store.class);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return store;
    }

    private static void save() {
        File file = file();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(store, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static File file() {
        android.content.Context context = FirebaseApp.getInstance().getApplicationContext();
        return context == null ? null : new File(new File(context.getFilesDir(), "firebase-stand-in"), "auth.json");
    }
}
