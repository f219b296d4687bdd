package com.dorbevan.parqyt.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Adds or replaces a fragment in a container of the hosting activity, optionally puts the
 * transaction on the back stack, and then hides the soft keyboard.
 */
public class FragmentUtils {

    public static void replaceFragment(Context context, Fragment fragment,
                                       int containerId, boolean addToBackStack, boolean add) {
        // The context must be a FragmentActivity. Any other context throws ClassCastException
        // here, outside the try block, so the exception reaches the caller.
        FragmentTransaction transaction = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();

        if (add)
            transaction.add(containerId, fragment);
        else
            transaction.replace(containerId, fragment);

        if (addToBackStack)
            transaction.addToBackStack(null);
        // Exceptions from commit, such as committing after the activity has saved its state, and
        // from hiding the keyboard are swallowed silently.
        try {
            transaction.commit();
            hideKeyboard(((Activity) context).getCurrentFocus(), context);
        } catch (Exception ex) {

        }
    }

    public static void hideKeyboard(View v, Context context) {
        // With no focused view there is no window token to use, so nothing happens.
        if (v != null) {
            final InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
