/*
 * Holds a checked flag that can be set but not read back through this class.
 */
package net.dalrira;

import java.io.Serializable;

public class SettingItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
