/*
 * Serializable event holding an int code and Ani entries, each with icon, id, name and using text.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.UsersAniEvent.Anis;
import net.dalrira.UsersAniEvent.Anis.Ani;

public class UsersAniEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * anis exists from construction, but its ani list starts null, so check it before iterating.
     */
    public Anis anis = new Anis();
    public int code;

    public static class Anis implements Serializable {

        private static final long serialVersionUID = 1L;
        public ArrayList<Ani> ani;

        public static class Ani implements Serializable {

            private static final long serialVersionUID = 1L;
            public String icon;
            public String id;
            public String name;
            public String using;
        }
    }
}
