/*
 * Holds one honor entry: name, title, detail, icon, level, progress counts, and completed and
 * hidden flags. The counts are strings, so comparing progress means parsing them and handling
 * null. The nested M1267, M1268 and M1272 declare nothing but a version id.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.HonorInfo.M1267;
import net.dalrira.HonorInfo.M1268;
import net.dalrira.HonorInfo.M1272;

public class HonorInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean completed;
    private String currentCount;
    private String detail;
    private boolean hidden;
    private String honorName;
    private String icon;
    private String level;
    private String targetCount;
    private String title;

    /**
     * Progress as text. For "3" of "10", both must be parsed to ints before comparing, since
     * "10".compareTo("3") is negative and string order would rank 10 below 3.
     */
    public String getCurrentCount() {
        return currentCount;
    }

    public String getHonorName() {
        return honorName;
    }

    public String getLevel() {
        return level;
    }

    public String getTargetCount() {
        return targetCount;
    }

    /**
     * Stored apart from the counts. The code never derives it from currentCount reaching
     * targetCount.
     */
    public boolean isCompleted() {
        return completed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTargetCount(String targetCount) {
        this.targetCount = targetCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class M1267 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1268 implements Serializable {

        private static final long serialVersionUID = 1L;
    }

    public static class M1272 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
