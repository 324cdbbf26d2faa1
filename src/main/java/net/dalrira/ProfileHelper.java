/*
 * Holds three independent flags, loaded, loggedIn and showGuide, each replaced by its own setter
 * and false on a new instance.
 */
package net.dalrira;

import java.io.Serializable;

public class ProfileHelper implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean loaded;
    private boolean loggedIn;
    private boolean showGuide;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
