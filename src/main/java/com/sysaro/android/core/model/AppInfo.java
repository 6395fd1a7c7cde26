package com.sysaro.android.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A partner app as the server lists it.
 */
public final class AppInfo {

    public String name;
    public String desc;
    public String packageId;
    public String fileName;

    /**
     * Reads the app from its JSON object text (name, desc, packageId, fileName).
     */
    public AppInfo(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.name = object.optString("name");
        this.desc = object.optString("desc");
        this.packageId = object.optString("packageId");
        this.fileName = object.optString("fileName");
    }
}
