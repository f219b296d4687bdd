package com.dorbevan.parqyt.auth.callback;

import com.google.firebase.auth.q;

public interface FirebaseUserListener {

    void onUser(q user);
}
