/*
 * Detects the device's vendor ROM once and caches its name and version in static fields. The first
 * call to check, getName or getVersion probes vendor system properties through getProp, which runs
 * the getprop shell command. Later calls only compare against the cached name, and the is* helpers
 * each compare it with one constant.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * 功能: 判断机型
 */

public class RomUtil {
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_QIKU = "QIKU";

    private static String romName;
    private static String romVersion;

    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    public static boolean isEmui() {
        return check(ROM_EMUI);
    }

    /**
     * 魅族
     */
    public static boolean isFlyme() {
        return check(ROM_FLYME);
    }

    public static boolean isVivo() {
        return check(ROM_VIVO);
    }

    public static boolean isOppo() {
        return check(ROM_OPPO);
    }

    public static boolean is360() {
        // Matches either the QIKU constant or a manufacturer that uppercases to "360", because
        // unmatched devices fall back to the manufacturer name.
        return check(ROM_QIKU) || check("360");
    }

    public static boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }

    public static boolean check(String rom) {
        // Once set, romName short-circuits every later call, so the shell probes run only on a
        // call that finds it null.
        if (romName != null) {
            return romName.equals(rom);
        }

        // Probes run in a fixed order and the first non-empty property wins; each probe also
        // overwrites romVersion, so the version comes from the property that matched. getProp may
        // return null, which TextUtils.isEmpty treats as empty.
        if (!TextUtils.isEmpty(romVersion = getProp("ro.miui.ui.version.name"))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.emui"))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.opporom"))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.vivo.os.version"))) {
            romName = ROM_VIVO;
        } else if(!TextUtils.isEmpty(romVersion = getProp("ro.smartisan.version"))) {
            romName = ROM_SMARTISAN;
        } else {
            // Without any vendor property, Build.DISPLAY becomes the version, and it sets the name
            // when it contains FLYME in any case, e.g. "Flyme 8" gives name FLYME and version
            // "Flyme 8".
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romName = ROM_FLYME;
            } else {
                romVersion = Build.UNKNOWN;
                // Otherwise the name is the uppercased manufacturer, e.g. "abc" gives "ABC", and
                // the version is Build.UNKNOWN.
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(rom);
    }

    public static String getName() {
        if (romName == null) {
            // Passing "" only forces detection; the boolean result is ignored.
            check("");
        }
        return romName;
    }

    public static String getVersion() {
        if (romVersion == null) {
            check("");
        }
        return romVersion;
    }

    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and reads only the first output line; a command with
            // no output makes readLine return null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + name, ex);
            // A failure to start or read the process yields null, which check treats like an
            // absent property.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
