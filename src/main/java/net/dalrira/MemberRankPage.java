/*
 * Serializable type with no data besides its serialVersionUID.
 */
package net.dalrira;

import java.io.Serializable;

public class MemberRankPage implements Serializable {

    private static final long serialVersionUID = 1L;
}
