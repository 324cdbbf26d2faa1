/*
 * Serializable medal record: id, name, honor name, icon, current and target counts, current and
 * first level, a raw list of levels, and completed, hidden and upgradable flags. Only id and level
 * have setters; no code in this class assigns the other fields. It nests three empty serializable
 * classes.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import net.dalrira.MedalInfo.M1231;
import net.dalrira.MedalInfo.M1264;
import net.dalrira.MedalInfo.M1265;

public class MedalInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean completed;
    /**
     * currentCount and targetCount are strings, so a progress ratio needs the caller to parse both
     * and guard a zero or missing target; for example "3" of "10" gives 0.3 after parsing.
     */
    private String currentCount;
    private String firstLevel;
    private boolean hidden;
    private String honorName;
    private String icon;
    /**
     * id has a setter but no getter, so it is written here but not read back through this class.
     */
    private String id;
    private String level;
    private ArrayList levels;
    private String name;
    private String targetCount;
    private boolean upgradable;

    public String getCurrentCount() {
        return currentCount;
    }

    public String getFirstLevel() {
        return firstLevel;
    }

    public String getHonorName() {
        return honorName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public ArrayList getLevels() {
        return levels;
    }

    public String getName() {
        return name;
    }

    public String getTargetCount() {
        return targetCount;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isUpgradable() {
        return upgradable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public static class M1231 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1264 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1265 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
