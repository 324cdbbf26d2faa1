/*
 * Carries a splash URL and a splash version, both kept as strings.
 */
package net.dalrira.event;

import java.io.Serializable;

public class SplashVersionEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public String splashUrl;
    public String splashVersion;
}
