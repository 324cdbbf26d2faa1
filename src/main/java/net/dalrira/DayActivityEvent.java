/*
 * Serializable event wrapping one DayActivity whose font, name and url are public strings;
 * day_activity is created with the event, so it starts non-null.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.DayActivityEvent.DayActivity;

public class DayActivityEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public DayActivity day_activity = new DayActivity();

    public static class DayActivity implements Serializable {

        private static final long serialVersionUID = 1L;
        public String font;
        public String name;
        public String url;
    }
}
