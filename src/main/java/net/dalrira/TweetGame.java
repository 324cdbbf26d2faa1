/*
 * Serializable pair of ints, a type and an argument; the no-arg constructor leaves both at 0.
 */
package net.dalrira;

import java.io.Serializable;

public class TweetGame implements Serializable {

    private static final long serialVersionUID = 1L;
    private int arg1;
    private int type;

    /**
     * Arguments run type first, then arg1, the opposite of the field order: new TweetGame(2, 5)
     * gives getType 2 and getArg1 5.
     */
    public TweetGame(int type, int arg1) {
        this.type = type;
        this.arg1 = arg1;
    }

    public TweetGame() {
    }

    public int getArg1() {
        return arg1;
    }

    public int getType() {
        return type;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setType(int type) {
        this.type = type;
    }
}
