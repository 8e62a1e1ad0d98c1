/*
 * Names the kinds of general configuration, and getByName maps a string to one of them.
 */
package com.talvato.android.quinoa.lib.configuration;

public enum GeneralConfigType {
    SENSOR_PULL_INTERVAL,
    ERROR_UPLOADING,
    VISIT_DETECTOR,
    VISIT_NA_CHECK,
    DEPART_DATA,
    NOTIFICATION;

    public static GeneralConfigType getByName(String name) {
        for (GeneralConfigType type : GeneralConfigType.values()) {
            // Uses an exact, case-sensitive match on the constant name, and an unknown or null
            // name returns null.
            if (type.name().equals(name)) {
                return type;
            }
        }

        return null;
    }
}
