/*
 * Serializable holder of public, mutable fields that describe what to share, plus integer codes
 * for the share type and, for magic shares, the magic subtype. Every String field starts as an
 * empty string, so a new instance can be passed along or serialized without null checks on its
 * text.
 */
package com.elvavan.cnmeach.module.weiboshare;

import java.io.Serializable;

public class ShareContentParam implements Serializable{

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes,
     * such as added fields.
     */
    private static final long serialVersionUID = -1041769781334587313L;

    /**
     * Defaults to 1, which equals SHARE_TYPE_USE.
     */
    public int mShareType = 1;

    public String mGold = "";
    public int mScore = 0;
    public String mPraise = "";
    public String mNick = "";
    public String mSex = "";

    public boolean isShareUrl = true;

    public String shareContent = "";
    public boolean isMyHomePage = true;
    public boolean isMale = true;
    public String bareJid = "";
    public String atUser = "";
    public String weiXinToUrl = "";
    public int weixinThumbData = 2131236030;
    public String shareUrl = "";
    
    /**
     * Defaults to 1, which equals SHARE_MAGIC_TYPE_LIKE.
     */
    public int mShareMagicType = 1;

    /* 分享类型 */
    public static final int SHARE_TYPE_USE = 1;
    public static final int SHARE_TYPE_WINNING_GOLD = 2;
    public static final int SHARE_TYPE_WINNING_VIP = 3;
    public static final int SHARE_TYPE_SOUND = 4;
    public static final int SHARE_TYPE_PRAISE = 5;
    public static final int SHARE_TYPE_VIP = 6;
    public static final int SHARE_TYPE_BALL = 7;
    public static final int SHARE_TYPE_MAGIC = 8;
    public static final int SHARE_TYPE_HOME_PAGE = 9;
    public static final int SHARE_TYPE_MESSAGE = 10;
    public static final int SHARE_TYPE_INVITE_USER = 11;
    public static final int SHARE_TYPE_UNLOCK_DATING_SCENE  = 12;
    public static final int SHARE_TYPE_UNLOCK_PERSONAL_BG  = 13;
    public static final int SHARE_TYPE_CHATBAR  = 14;

    /* 魔法分享类型 */
    public static final int SHARE_MAGIC_TYPE_LIKE = 1;
    public static final int SHARE_MAGIC_TYPE_LOVE = 2;
    public static final int SHARE_MAGIC_TYPE_HAPPY_BIRTHDAY = 3;
    public static final int SHARE_MAGIC_TYPE_HAPPY_FESTIVAL = 4;
    public static final int SHARE_MAGIC_TYPE_BEAT = 5;
    public static final int SHARE_MAGIC_TYPE_ZHA_REN = 6;

}
