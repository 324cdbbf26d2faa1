/*
 * Sets the mall help link to the same value as VersionConfig.DEFAULT_MOBILE_DOMAIN, that is,
 * SERVER followed by "/m".
 */
package net.dalrira;

public class WebUrls {
    public static final String MALL_HELP = VersionConfig.DEFAULT_MOBILE_DOMAIN;

}
