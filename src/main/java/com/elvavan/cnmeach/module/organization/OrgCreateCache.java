/*
 * Keeps one pending organization edit request across app restarts by storing it as JSON under a
 * single key in App.settings. save overwrites the stored value, get parses it back, and remove
 * deletes it. When App.settings is null, save and remove do nothing and get returns null.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elvavan.cnmeach.App;

import net.dalrira.OrganizationEditReq;

public class OrgCreateCache {
    private static String cacheKey = "org_create_cache";

    public static void save(OrganizationEditReq req) {
        String data = JSON.toJSONString(req);
        SharedPreferences preferences = App.settings;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(cacheKey, data);
            // commit writes to storage synchronously on the calling thread.
            editor.commit();
        }
    }

    public static OrganizationEditReq get() {
        SharedPreferences preferences = App.settings;
        OrganizationEditReq req = null;
        if (preferences != null) {
            // A missing or empty value leads to null rather than an empty request.
            String data = preferences.getString(cacheKey, "");
            if (!TextUtils.isEmpty(data)) {
                req = JSON.parseObject(data, OrganizationEditReq.class);
            }
        }
        return req;
    }

    public static void remove() {
        SharedPreferences preferences = App.settings;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(cacheKey);
            editor.commit();
        }
    }
}
