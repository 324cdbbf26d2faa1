/*
 * Serializable record with a male and a female side, each with jid, nick and avatar strings, plus
 * an int status and boolean flags. It also nests four empty serializable classes: M1778, M1779,
 * M1781 and M1782.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.GiftItem.M1781;
import net.dalrira.GiftItem.M1782;
import net.dalrira.MarryRecord.M1778;
import net.dalrira.MarryRecord.M1779;

public class MarryRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    public String femaleAvatar;
    public String femaleJid;
    public String femaleNick;
    /**
     * jid, marryId and otherJid are boolean flags, false by default.
     */
    public boolean jid;
    public String maleAvatar;
    public String maleJid;
    public String maleNick;
    public boolean marryId;
    public boolean otherJid;
    public int status;
    /**
     * With no setter in this class, isPublic returns false unless deserialization restores a true
     * value.
     */
    private boolean publicValue;

    public boolean isPublic() {
        return publicValue;
    }

    public static class M1778 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1779 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1781 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1782 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
