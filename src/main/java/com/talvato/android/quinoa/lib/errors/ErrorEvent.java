package com.talvato.android.quinoa.lib.errors;

import com.talvato.android.quinoa.lib.errors.upload.fields.BacktraceLineField;

/**
 * A recorded error, as written by Gson into the error store.
 */
public class ErrorEvent {
    private BacktraceLineField[] backtrace;
    private String name;
    private String message;
    private String tag;
    private String sdkVersion;
    private String appVersion;
    private String appId;

    public ErrorEvent(BacktraceLineField[] backtrace, String name, String message, String tag, String sdkVersion,
                      String appVersion, String appId) {
        this.backtrace = backtrace;
        this.name = name;
        this.message = message;
        this.tag = tag;
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.appId = appId;
    }
}
