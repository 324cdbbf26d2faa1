/*
 * Holds the rank text and the show's id, level and name as public strings. The nested M1829 and
 * M1831 types declare no fields, and the two imports refer to those same nested types.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.ShowResult.M1829;
import net.dalrira.ShowResult.M1831;

public class ShowResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public String rankText;
    public String showId;
    public String showLevel;
    public String showName;

    public static class M1829 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1831 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
