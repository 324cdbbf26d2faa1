/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves: a
 * Weibo user as the users API describes one (JSON).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String screen_name;
    public String gender;
    public String avatar_hd;

    /** The user in the JSON text, or null when it is not a JSON object. */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.gender = object.optString("gender", "");
            user.avatar_hd = object.optString("avatar_hd", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
