/*
 * Serializable set of title bar settings: a title and a custom layout value, plus, for each of the
 * left and right sides, a hidden flag, an image-mode flag, text and a background value. The right
 * side alone also has an image value.
 */
package net.dalrira;

import java.io.Serializable;

public class TitleBarConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * There are only getters, so a new instance reports every boolean false, every int 0 and every
     * text null.
     */
    private int customLayout;
    private int leftBackground;
    private boolean leftHidden;
    private boolean leftImageMode;
    private String leftText;
    private int rightBackground;
    private boolean rightHidden;
    private int rightImage;
    private boolean rightImageMode;
    private String rightText;
    private String title;
    private boolean titleBarHidden;

    public int getCustomLayout() {
        return customLayout;
    }

    public int getLeftBackground() {
        return leftBackground;
    }

    public String getLeftText() {
        return leftText;
    }

    public int getRightBackground() {
        return rightBackground;
    }

    public int getRightImage() {
        return rightImage;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLeftHidden() {
        return leftHidden;
    }

    public boolean isLeftImageMode() {
        return leftImageMode;
    }

    public boolean isRightHidden() {
        return rightHidden;
    }

    public boolean isRightImageMode() {
        return rightImageMode;
    }

    public boolean isTitleBarHidden() {
        return titleBarHidden;
    }
}
