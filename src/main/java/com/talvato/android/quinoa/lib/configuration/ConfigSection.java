package com.talvato.android.quinoa.lib.configuration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One section of the configuration. Each getter returns null when the key is absent or JSON null.
 */
public class ConfigSection {
    private final JsonObject mJson;

    public ConfigSection(JsonObject json) {
        mJson = json;
    }

    public Long getLongValue(String key) {
        JsonElement element = getElement(key);
        return element == null ? null : element.getAsLong();
    }

    public Float getFloatValue(String key) {
        JsonElement element = getElement(key);
        return element == null ? null : element.getAsFloat();
    }

    public String getStringValue(String key) {
        JsonElement element = getElement(key);
        return element == null ? null : element.getAsString();
    }

    private JsonElement getElement(String key) {
        JsonElement element = mJson.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }

        return element;
    }
}
