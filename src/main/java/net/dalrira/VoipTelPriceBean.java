/*
 * Carries three string values as a serializable bean. Every field stays null until its setter is
 * called, and the getters return whatever was stored without parsing the amount or type strings.
 */
package net.dalrira;

import java.io.Serializable;

public class VoipTelPriceBean implements Serializable {

    private String voice_tel_lock;
    /**
     * The amount is kept as a string, so any numeric handling is left to callers.
     */
    private String voice_money;
    private String voice_money_type;

    public String getVoice_money() {
        return voice_money;
    }

    public String getVoice_money_type() {
        return voice_money_type;
    }

    public String getVoice_tel_lock() {
        return voice_tel_lock;
    }

    public void setVoice_money(String voice_money) {
        this.voice_money = voice_money;
    }

    public void setVoice_money_type(String voice_money_type) {
        this.voice_money_type = voice_money_type;
    }

    public void setVoice_tel_lock(String voice_tel_lock) {
        this.voice_tel_lock = voice_tel_lock;
    }
}
