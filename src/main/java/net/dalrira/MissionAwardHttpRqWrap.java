/*
 * Carries the parameters of a mission award request on top of HttpRqWrap. It keeps its own
 * username and token fields behind the overridden accessors, together with an id, a type and two
 * boolean flags. The AWARD_ constants are numeric codes held as strings, and the TYPE_ constants
 * are action names, both in a form that setId and setType accept.
 */
package net.dalrira;

public class MissionAwardHttpRqWrap extends HttpRqWrap {
    /**
     * These codes are strings, so code that matches them against an id must use equals rather than
     * ==.
     */
    public static final String AWARD_ONE_ON_ONE_DATING = "20001";
    public static final String AWARD_LOGIN_TODAY = "20002";
    public static final String AWARD_DATING_MATCH = "20032";
    public static final String AWARD_PLAZA_SEND_MESSAGE = "20034";
    public static final String AWARD_UPLOAD_PHOTO = "20024";
    public static final String AWARD_QQ_ZONE_SHARE = "20005";
    public static final String AWARD_SINA_SHARE = "20042";
    public static final String AWARD_SINA_FRIEND = "20042";
    public static final String AWARD_RATE_APPLICATION = "20006";
    public static final String AWARD_DOWNLOAD_APPLICATION = "20007";
    public static final String AWARD_PRAISE_USER = "20008";
    public static final String AWARD_BE_PRAISE = "20020";
    public static final String AWARD_BY_ACTIVITY = "20041";

    /**
     * Action names that can be passed to setType; the type field itself accepts any string.
     */
    public static final String TYPE_GET_AWARD = "getaward";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_FINISH_TASK = "finishtask";

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -1L;

    private String username;
    private String token;
    private String id;
    private String type;
    /**
     * Both flags default to false, and their setters are named setNormal and setXmission.
     */
    private boolean isNormal;
    private boolean isXmission;

    public String getId() {
        return id;
    }

    /**
     * This override and the ones below read and write fields declared in this class. A caller that
     * goes through HttpRqWrap's methods therefore reaches these copies.
     */
    @Override
    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getUsername() {
        return username;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isXmission() {
        return isXmission;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    public void setXmission(boolean isXmission) {
        this.isXmission = isXmission;
    }

}
