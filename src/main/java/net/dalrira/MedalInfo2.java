/*
 * Serializable result record with an id and version string read through getters, and four int
 * fields (gameResult, gameType, result, type) that can only be set.
 */
package net.dalrira;

import java.io.Serializable;

public class MedalInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The int fields default to 0 until their setters run, and this class offers no way to read
     * them back.
     */
    private int gameResult;
    private int gameType;
    private String id;
    private int result;
    private int type;
    private String version;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public void setGameResult(int gameResult) {
        this.gameResult = gameResult;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
