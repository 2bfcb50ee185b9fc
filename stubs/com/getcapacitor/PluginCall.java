/*
 * Stand-in for Capacitor's PluginCall: one call from the web layer, with its JSON options.
 */
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {
    private final JSONObject data;
    private boolean resolved;

    public PluginCall(JSONObject data) {
        this.data = data;
    }

    /** The option's value, or defaultValue where it is missing or not a boolean. */
    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object value = data.opt(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolved = true;
    }

    public boolean isResolved() {
        return resolved;
    }
}
