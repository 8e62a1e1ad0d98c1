package com.talvato.android.quinoa.lib;

import android.util.Log;

public class Tracer {
    private final String mTag;

    public Tracer(String tag) {
        mTag = tag;
    }

    public void trace(String message) {
        Log.d(mTag, message);
    }

    public void traceError(Throwable throwable) {
        Log.e(mTag, throwable.getMessage(), throwable);
    }
}
