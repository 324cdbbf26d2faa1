/*
 * Carries a single int code, which is 0 until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class VoiceCallPriceSetEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
}
