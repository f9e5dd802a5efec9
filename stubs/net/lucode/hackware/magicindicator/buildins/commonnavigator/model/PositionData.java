/*
 * Replacement for MagicIndicator (net.lucode.hackware.magicindicator): where one tab title lies.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left, top, right, bottom;
    /** The same less the title's own padding. */
    public int contentLeft, contentTop, contentRight, contentBottom;

    public int width() {
        return right - left;
    }

    public int centerX() {
        return (left + right) / 2;
    }
}
