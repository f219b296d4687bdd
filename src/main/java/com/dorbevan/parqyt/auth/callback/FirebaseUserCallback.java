package com.dorbevan.parqyt.auth.callback;

import com.google.firebase.auth.q;

public interface FirebaseUserCallback  {

    void onUser(q user);

}
