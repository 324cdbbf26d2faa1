package com.talrera.common.share.sinaweibo;

/**
 * The share library's name for the Weibo token store; it is the app's sina.AccessTokenKeeper
 * (readUid, readAccessToken ... are inherited).
 */
public class AccessTokenKeeper extends sina.AccessTokenKeeper {
}
