// Stand-in for com.google.android.gms.common.api.PendingResults (play-services-base), because the
// real base library needs the Google Play services app at run time (see GoogleApiClient). The
// location and sign-in stand-ins answer through it; the result reaches the callback on the main
// thread, after the current message, as a real result does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResults {

    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
