package com.talvato.android.quinoa.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class QuinoaContext {
    private final Context mContext;

    public QuinoaContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public SharedPreferences getSharedPreferences(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getAppId() {
        return mContext.getPackageName();
    }

    /**
     * Returns the app's versionName, or null when the package cannot be found.
     */
    public String getAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
