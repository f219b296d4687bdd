/*
 * Same shape as AuthTaskCallback; signUpWithEmail uses it to return its successful task.
 */
package com.dorbevan.parqyt.auth.callback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public interface AuthTaskListener {
    void onTask(Task<AuthResult> task);
}
