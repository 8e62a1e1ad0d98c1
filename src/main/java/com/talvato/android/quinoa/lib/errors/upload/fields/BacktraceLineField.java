package com.talvato.android.quinoa.lib.errors.upload.fields;

/**
 * One frame of an error's backtrace, as written by Gson.
 */
public class BacktraceLineField {
    private String file;
    private String line;
    private String method;

    public BacktraceLineField(String file, String line, String method) {
        this.file = file;
        this.line = line;
        this.method = method;
    }
}
