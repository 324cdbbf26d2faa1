/*
 * Carries the values of an organization edit. category and option are public fields; name, intro,
 * backgroundId and category are read through getters, while description, icon, nick, signature and
 * the first, second and third values are written through setters. No method validates or links
 * fields, so each setter replaces only its own value.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationEdit implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public and also returned by getCategory, so a direct write shows up through the getter.
     */
    public String category;
    public String option;
    private String backgroundId;
    private String description;
    private String firstValue;
    private String icon;
    private String intro;
    private String name;
    private String nick;
    private String secondValue;
    private String signature;
    private String thirdValue;

    public String getBackgroundId() {
        return backgroundId;
    }

    public String getCategory() {
        return category;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
