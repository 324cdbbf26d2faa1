/*
 * Serializable profile of a user shown with a thrown ball. It holds username, nick, avatar, sex,
 * age, zodiac and address, vauthed and viplevel values, car and famous details, and a Voiceintro
 * object. Every field has a setter that stores its value unchecked, and most also have a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class UserThrowBallBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String address;
    /**
     * age, vauthed and viplevel are int and start at 0; setAge takes any int, negatives included,
     * since nothing here checks the range.
     */
    private int age;
    private String avatar;
    private String carName;
    /**
     * The underscore in the name carries into both accessor names, getCar_minifileid and
     * setCar_minifileid.
     */
    private String car_minifileid;
    private String famousFileid;
    private String famousLevel;
    private String famousName;
    private String nick;
    /**
     * sex is text stored exactly as given, with no fixed set of values enforced here.
     */
    private String sex;
    private String username;
    private int vauthed;
    private int viplevel;
    /**
     * Held by reference: setVoiceintro keeps the caller's object and getVoiceintro returns that
     * same one, so edits through either side are shared.
     */
    private Voiceintro voiceintro;
    private String zodiac;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCar_minifileid() {
        return car_minifileid;
    }

    public String getFamousFileid() {
        return famousFileid;
    }

    public String getNick() {
        return nick;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public int getVauthed() {
        return vauthed;
    }

    public int getViplevel() {
        return viplevel;
    }

    public Voiceintro getVoiceintro() {
        return voiceintro;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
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

    public void setFamousFileid(String famousFileid) {
        this.famousFileid = famousFileid;
    }

    public void setFamousLevel(String famousLevel) {
        this.famousLevel = famousLevel;
    }

    public void setFamousName(String famousName) {
        this.famousName = famousName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVauthed(int vauthed) {
        this.vauthed = vauthed;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public void setVoiceintro(Voiceintro voiceintro) {
        this.voiceintro = voiceintro;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
}
