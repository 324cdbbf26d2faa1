/*
 * Keeps an xmission id and a "got" flag in the shared App.settings preferences. The readers
 * default to an empty id and to false. The writers do nothing when App.settings is null and save
 * each change with a synchronous commit.
 */
package net.calnovan;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;

public class ALMissionManager {

    public static String getXmissionId() {
        return App.settings.getString("xmission_id", "");
    }

    public static boolean isXmissionGot() {
        return App.settings.getBoolean("xmission_got", false);
    }

    /**
     * Writes false instead of removing the key, so isXmissionGot returns false here just as it
     * does when the key was never stored.
     */
    public static void resetXmissionState() {
        SharedPreferences settings = App.settings;
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("xmission_got", false);
            editor.commit();
        }
    }

    public static void saveXmissionGot() {
        SharedPreferences settings = App.settings;
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("xmission_got", true);
            editor.commit();
        }
    }

    public static void saveXmissionId(String id) {
        SharedPreferences settings = App.settings;
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("xmission_id", id);
            editor.commit();
        }
    }
}
