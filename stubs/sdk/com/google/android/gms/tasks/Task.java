// Stand-in for Google Play services' Task (play-services-tasks): a finished result or failure.
// The served play-services-tasks 16.0.1 is not used because its addOnCompleteListener(Activity, ...)
// needs support-fragment's FragmentActivity, whose android.arch.lifecycle parts Maven Central lacks.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    /** Calls the listener on the main thread, as the real Task does for a finished task. */
    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        // The activity is ignored. The SDK removes the listener when that activity stops.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
