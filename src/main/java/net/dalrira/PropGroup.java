/*
 * Category name with a raw Collection of props, read through getters only; the Collection type
 * promises no order and no index access.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Collection;

public class PropGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private String category;
    private Collection props;

    public String getCategory() {
        return category;
    }

    public Collection getProps() {
        return props;
    }
}
