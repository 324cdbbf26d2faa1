/*
 * Holds search filter choices: age, charge and zodiac as int indexes, age, distance and gender as
 * display text, plus online-only and verified-only flags. Only the two flags have setters, so the
 * indexes and texts keep their defaults of zero and null unless they are filled from elsewhere.
 * The class does not bound the indexes, so a reader that uses one as a list position must check
 * its range first.
 */
package net.dalrira;

import java.io.Serializable;

public class SearchCondition implements Serializable {

    private static final long serialVersionUID = 1L;
    private int ageIndex;
    private String ageText;
    private int chargeIndex;
    private String distanceText;
    private String genderText;
    private boolean onlineOnly;
    private boolean verifiedOnly;
    private int zodiacIndex;

    public int getAgeIndex() {
        return ageIndex;
    }

    public String getAgeText() {
        return ageText;
    }

    public int getChargeIndex() {
        return chargeIndex;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getGenderText() {
        return genderText;
    }

    public int getZodiacIndex() {
        return zodiacIndex;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }

    public boolean isVerifiedOnly() {
        return verifiedOnly;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setVerifiedOnly(boolean verifiedOnly) {
        this.verifiedOnly = verifiedOnly;
    }
}
