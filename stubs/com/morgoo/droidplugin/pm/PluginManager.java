/*
 * Stand-in for DroidPlugin (com.morgoo.droidplugin), a host that runs other apks as plugins, which no
 * registry here serves and which this device cannot be: it checks an apk and records it, nothing runs.
 */
package com.morgoo.droidplugin.pm;

import android.os.RemoteException;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PluginManager {
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;

    private static final PluginManager INSTANCE = new PluginManager();
    private final Set<String> installed = new HashSet<String>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /** Records the apk at the path; an apk that is not there fails. */
    public synchronized int installPackage(String filepath, int flags) {
        File apk = new File(filepath);
        if (!apk.isFile() || !filepath.endsWith(".apk")) {
            return INSTALL_FAILED_INVALID_APK;
        }
        installed.add(apk.getName());
        return INSTALL_SUCCEEDED;
    }

    public synchronized boolean isPluginPackage(String packageName) throws RemoteException {
        for (String name : installed) {
            if (name.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
