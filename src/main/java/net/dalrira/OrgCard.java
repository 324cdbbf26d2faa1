/*
 * Describes an organization card through image and URL strings, text fields, a flag and a raw
 * honorLevels list, all exposed by getters. Level is the only field with a setter, so it alone can
 * change through this class's methods. The nested M1272 is an empty Serializable class.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.HonorInfo.M1272;

public class OrgCard implements Serializable {

    private static final long serialVersionUID = 1L;
    private String altImage;
    private String blurUrl;
    private String description;
    private String detail;
    private String flag;
    /**
     * Raw list, so entries are untyped and need a cast when read.
     */
    private ArrayList honorLevels;
    private String icon;
    private String image;
    private String level;
    private String name;
    private String normalUrl;
    private String title;

    public String getAltImage() {
        return altImage;
    }

    public String getBlurUrl() {
        return blurUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getFlag() {
        return flag;
    }

    public ArrayList getHonorLevels() {
        return honorLevels;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the level text exactly as given, with no parsing or range check, so null or
     * non-numeric text is stored as is.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public static class M1272 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
