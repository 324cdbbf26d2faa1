/*
 * A serializable type that declares only its version id.
 */
package net.dalrira;

import java.io.Serializable;

public class GiftRecipient implements Serializable {

    private static final long serialVersionUID = 1L;
}
