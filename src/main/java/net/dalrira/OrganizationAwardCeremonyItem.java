/*
 * Declares only a serialVersionUID, so instances hold no state and serialize to just their class.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationAwardCeremonyItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
