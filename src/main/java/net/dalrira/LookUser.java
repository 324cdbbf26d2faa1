/*
 * Serializable user profile: identity strings (jid, nick, avatar), personal strings (age, sex,
 * zodiac, city), levels and vauthed stored as text, car fields, and a Saddle object. Most fields
 * have both accessors, but carName, curcity, goodUserId, onlineStatus and subject have only
 * setters, so they are written but not read back through this class.
 */
package net.dalrira;

import java.io.Serializable;

public class LookUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String age;
    private String avatar;
    private String carName;
    private String car_minifileid;
    private String curcity;
    /**
     * goodUserId is the only int here; it reads 0 until setGoodUserId runs, while the String
     * fields start null.
     */
    private int goodUserId;
    private String jid;
    private String nick;
    private String onlineStatus;
    /**
     * Created with each object and not reassigned in this class, so getSaddle hands out that same
     * instance and a caller that changes it changes this user's Saddle; serializing a LookUser
     * also writes it, so Saddle must itself be serializable or writeObject throws
     * NotSerializableException.
     */
    private Saddle saddle = new Saddle();
    private String sex;
    /**
     * shenLevel, starLevel, vauthed and vipLevel are strings, so numeric use needs parsing by the
     * caller.
     */
    private String shenLevel;
    private String starLevel;
    private String subject;
    private String vauthed;
    private String vipLevel;
    private String zodiac;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCar_minifileid() {
        return car_minifileid;
    }

    public String getJid() {
        return jid;
    }

    public String getNick() {
        return nick;
    }

    public Saddle getSaddle() {
        return saddle;
    }

    public String getSex() {
        return sex;
    }

    public String getShenLevel() {
        return shenLevel;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getVauthed() {
        return vauthed;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCar_minifileid(String car_minifileid) {
        this.car_minifileid = car_minifileid;
    }

    public void setCurcity(String curcity) {
        this.curcity = curcity;
    }

    public void setGoodUserId(int goodUserId) {
        this.goodUserId = goodUserId;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShenLevel(String shenLevel) {
        this.shenLevel = shenLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVauthed(String vauthed) {
        this.vauthed = vauthed;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
}
