/*
 * Plain event carrying the result of an oath request; the presenter reads code and the four nick
 * and oath fields.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

public class WeddingOathEvent {
    public int code;
    public String bridegroomNick;
    public String brideNick;
    public String bridegroomOath;
    public String brideOath;
    public String bridegroomJid;
    public String brideJid;
    //背景图ID
    public String backpic_id;
    //背景图URL
    public String backpic_pic;
    /**
     * Defaults to an empty string rather than null.
     */
    public String errorDesc = "";
}
