package com.talvato.android.quinoa.lib;

import android.Manifest;
import android.content.Context;

public class PermissionChecker {
    private final PermissionUtils mPermissionUtils;
    private final boolean mRequireFineLocation;

    public PermissionChecker(PermissionUtils permissionUtils, boolean requireFineLocation) {
        mPermissionUtils = permissionUtils;
        mRequireFineLocation = requireFineLocation;
    }

    /**
     * Fine location always counts. Coarse location counts only when fine location is not required.
     */
    public boolean isLocationGranted(Context context) {
        if (mPermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }

        return !mRequireFineLocation
                && mPermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
