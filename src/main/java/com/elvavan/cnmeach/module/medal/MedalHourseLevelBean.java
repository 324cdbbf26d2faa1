/*
 * Holds the figures for one medal level: its name, an icon id, the medals needed for the next
 * level, the medals held now and how many are still missing. It is a plain holder with getters and
 * setters and no logic of its own.
 */
package com.elvavan.cnmeach.module.medal;

public class MedalHourseLevelBean {

    private String name;
    private int iconId;//图标id
    private int nextLvNeedMedalCount;//升级所需勋章数
    private int curMedalCount;//当前勋章数
    /**
     * Stored on its own and never worked out from the other two counts here, so whoever fills the
     * bean must keep it in step with them.
     */
    private int differenceCount;//还需多少勋章

    public int getCurMedalCount() {
        return curMedalCount;
    }

    public int getDifferenceCount() {
        return differenceCount;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public int getNextLvNeedMedalCount() {
        return nextLvNeedMedalCount;
    }

    public void setCurMedalCount(int curMedalCount) {
        this.curMedalCount = curMedalCount;
    }

    public void setDifferenceCount(int differenceCount) {
        this.differenceCount = differenceCount;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextLvNeedMedalCount(int nextLvNeedMedalCount) {
        this.nextLvNeedMedalCount = nextLvNeedMedalCount;
    }
}
