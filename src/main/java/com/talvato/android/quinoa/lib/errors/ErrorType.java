package com.talvato.android.quinoa.lib.errors;

public enum ErrorType {
    GENERAL("General error: ", "general");

    private final String mPrefix;
    private final String mTag;

    ErrorType(String prefix, String tag) {
        mPrefix = prefix;
        mTag = tag;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getTag() {
        return mTag;
    }
}
