/*
 * Holds the list given to the constructor and hands back that same list object, with no copy or
 * null check, so a change made by any holder is seen by all of them.
 */
package com.milaVo;

import java.util.List;

/**
 * The ad slots the server chose for one ad type, in the order to try.
 */
public class AdsResultSlot {
    private final List<AdsResultSlotItem> slotItems;

    public AdsResultSlot(List<AdsResultSlotItem> slotItems) {
        this.slotItems = slotItems;
    }

    public List<AdsResultSlotItem> getSlotItems() {
        return slotItems;
    }
}
