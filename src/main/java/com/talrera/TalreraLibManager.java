/*
 * Exposes strings held in the native library "basic" through a single shared instance. The static
 * block loads the library when the class initializes, before any native method can be called. Each
 * public getter only forwards to one private native method, so the returned values come entirely
 * from native code.
 */
package com.talrera;

public class TalreraLibManager {
    private static TalreraLibManager instance;
    static{
        System.loadLibrary("basic");
    }

    /**
     * Lazily creates the instance on first call and returns that same object afterwards.
     */
    public static TalreraLibManager getTalreraLibManager (){
        if (instance == null){
            instance = new TalreraLibManager();
        }
        return instance;
    }

    private native String getWxSecret();
    private native String getWxPartnerID();
    private native String getWxPartnerKey();
    private native String getWxPaySignKey();
    private native String getLocalConfig();
    private native String getMissionListKey();
    private native String getPushKey();

    public String getLocalWxSecret(){
        return getWxSecret();
    }

    public String getLocalWxPartnerID(){
        return getWxPartnerID();
    }

    public String getLocalWxPartnerKey(){
        return getWxPartnerKey();
    }

    public String getLocalWxPaySignKey(){
        return getWxPaySignKey();
    }

    /**
     * Unlike its neighbours, this getter's name does not mirror its native method.
     */
    public String getHomePage(){return getLocalConfig();}

    public String getLocalMissionKey(){
        return getMissionListKey();
    }
    public String getLocalPushKey(){
        return getPushKey();
    }


}
