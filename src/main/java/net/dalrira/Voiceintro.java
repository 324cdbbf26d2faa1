/*
 * Holds one voice-introduction record as plain serializable state: a file location string plus six
 * integer measures. Each is read and written only through its matching getter and setter, with no
 * validation and no derived values.
 */
package net.dalrira;

import java.io.Serializable;

public class Voiceintro implements Serializable {

    /**
     * Starts non-null, so getVoiceFileUrl never returns null unless setVoiceFileUrl(null) is
     * called.
     */
    private String voiceFileUrl = "";
    private int voiceScore = 0;
    private int voiceVol;
    private int voiceTimbre;
    private int voiceFreq;
    private int voiceTone;
    private int audioLen;

    /**
     * A fixed serialVersionUID lets stored instances be read back after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5667470475933945622L;

    /**
     * Sets every integer measure to zero, the same value Java already gives int fields;
     * voiceFileUrl keeps its field initializer.
     */
    public Voiceintro() {
        voiceScore = 0;
        voiceVol = 0;
        voiceTimbre = 0;
        voiceFreq = 0;
        voiceTone = 0;
        audioLen = 0;
    }


    public int getAudioLen() {
        return audioLen;
    }

    public String getVoiceFileUrl() {
        return voiceFileUrl;
    }


    public int getVoiceFreq() {
        return voiceFreq;
    }


    public int getVoiceScore() {
        return voiceScore;
    }


    public int getVoiceTimbre() {
        return voiceTimbre;
    }


    public int getVoiceTone() {
        return voiceTone;
    }


    public int getVoiceVol() {
        return voiceVol;
    }


    public void setAudioLen(int audioLen) {
        this.audioLen = audioLen;
    }


    public void setVoiceFileUrl(String voiceFileUrl) {
        this.voiceFileUrl = voiceFileUrl;
    }


    public void setVoiceFreq(int voiceFreq) {
        this.voiceFreq = voiceFreq;
    }


    public void setVoiceScore(int voiceScore) {
        this.voiceScore = voiceScore;
    }


    public void setVoiceTimbre(int voiceTimbre) {
        this.voiceTimbre = voiceTimbre;
    }


    public void setVoiceTone(int voiceTone) {
        this.voiceTone = voiceTone;
    }


    public void setVoiceVol(int voiceVol) {
        this.voiceVol = voiceVol;
    }


}
