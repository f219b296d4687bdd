package com.dorbevan.parqyt.auth.callback;

import com.google.android.gms.f.j;
import com.google.firebase.auth.c_2;

public interface AuthTaskCallback  {
    void onTask(j<c_2> task);
}
