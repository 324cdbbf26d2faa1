/*
 * Details of the newest ring. It is Serializable so it can be placed in a Bundle as fragment
 * arguments.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import java.io.Serializable;

public class NewLoveRingEntity implements Serializable {
    public String newId;
    public String newName;
    public String newPicId;
    public String newReward;
}
