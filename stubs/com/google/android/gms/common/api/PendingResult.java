// Stand-in for com.google.android.gms.common.api.PendingResult (play-services-base), because the
// real base library needs the Google Play services app at run time (see GoogleApiClient).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
