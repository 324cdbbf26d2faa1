/*
 * An empty serializable type that carries no data beyond its serialVersionUID.
 */
package net.dalrira;

import java.io.Serializable;

public class RankInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
