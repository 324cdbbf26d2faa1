package net.dalrira;

/**
 * Server addresses of the screens from other versions: all point at the dispatcher setting of
 * VersionConfig, the one server this build talks to.
 */
public class ServerConfig {
    public static final String BASE_URL = "http://" + VersionConfig.DISPATCHER;
    public static final String HELP_VIDEO_URL = VersionConfig.DEFAULT_MOBILE_DOMAIN;
    public static final String SIGN_KEY = VersionConfig.ATTENTION_MD5;
    public static final String WEB_PAY_URL = VersionConfig.DEFAULT_MOBILE_DOMAIN;
    public static final String apiBaseUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String baseUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String httpServerUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String moreGamesUrl = VersionConfig.DEFAULT_MOBILE_DOMAIN;
    public static final String serverUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String shareInfoUrl = VersionConfig.DEFAULT_MOBILE_DOMAIN;
    public static final String taskServerUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String taskUrl = "http://" + VersionConfig.DISPATCHER;
    public static final String walletServiceUrl = "http://" + VersionConfig.DISPATCHER;

}
