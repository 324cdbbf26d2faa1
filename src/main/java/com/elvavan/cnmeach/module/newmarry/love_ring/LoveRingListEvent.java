/*
 * Result of a ring list request, as read by LoveRingPresenter.
 */
package com.elvavan.cnmeach.module.newmarry.love_ring;

import java.util.ArrayList;
import java.util.List;

public class LoveRingListEvent {
    /**
     * When isFirstEnter equals this value, the presenter triggers the newest-ring animation.
     */
    public static final String FIRST_ENTER = "1";
    public List<LoveRingEntity> loveRingEntities = new ArrayList<>();
    /**
     * Zero means success; the presenter ignores any other value.
     */
    public int code;
    public String errorDesc;
    public String isFirstEnter;
    public NewLoveRingEntity newLoveRingEntity;
}
