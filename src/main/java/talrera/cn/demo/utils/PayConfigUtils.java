/*
 * Exposes payment configuration strings from the native library PayConfig, which the static
 * initializer loads before any getter runs; each getter is implemented natively.
 */
package talrera.cn.demo.utils;

public class PayConfigUtils {
    static {
        System.loadLibrary("PayConfig");
    }

    public static native String getALI_PARTNER();

    public static native String getALI_SELLER();

    public static native String getALI_RSA_PRIVATE();

    public static native String getALI_RSA_PUBLIC();

    public static native String getWX_APP_ID();

    public static native String getWX_APP_SECRET();

    public static native String getWX_MCH_ID();

    public static native String getWX_API_KEY();

}
