/*
 * Serializable event pairing an int code with a Props list of recommended gift entries; each
 * entry's id, name, type, money and file id are strings.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatgiftRecommendEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    /**
     * props starts out as a fresh Props, but its prop list starts null.
     */
    public Props props = new Props();

    public static class Props implements Serializable {

        private static final long serialVersionUID = 1L;
        public ArrayList<Prop> prop;


        public static class Prop implements Serializable {

            private static final long serialVersionUID = 1L;
            public String fileid;
            public String money;
            public String money_type;
            public String props_id;
            public String props_name;
            public String props_type;
        }
    }
}
