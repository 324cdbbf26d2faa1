/*
 * Holds one entry's user and voice-file fields, which parse fills from same-named attributes read
 * through the parser, plus playback flags that are set separately.
 */
package com.elvavan.cnmeach.module.kgehome;

import net.welvelix.parser.iq.BaseIQParser2;

public class KgeHot {
    public String username;
    public String nick;
    public String sex;
    public String avatar;
    public String viplevel;
    public String msgid;
    public String orgid;
    public String voicefile;
    public String voicelen;
    public String bubble;
    public String flowers;
    /**
     * Starts as "0", but parse overwrites it with whatever the "praise" lookup returns.
     */
    public String praise = "0";
    public boolean isUploadEvaluate;
    /**
     * Neither playback field is touched by parse, so both keep their values when an entry is
     * parsed again.
     */
    private boolean playing;
    private int audioState;

    public int getAudioState() {
        return audioState;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void parse(final BaseIQParser2 parser) {
        username = parser.getAttValue("username");
        nick = parser.getAttValue("nick");
        sex = parser.getAttValue("sex");
        avatar = parser.getAttValue("avatar");
        viplevel = parser.getAttValue("viplevel");
        msgid = parser.getAttValue("msgid");
        orgid = parser.getAttValue("orgid");
        voicefile = parser.getAttValue("voicefile");
        voicelen = parser.getAttValue("voicelen");
        flowers = parser.getAttValue("flowers");
        praise = parser.getAttValue("praise");
        bubble = parser.getAttValue("bubble");
    }

    public void setAudioState(int audioState) {
        this.audioState = audioState;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

}
