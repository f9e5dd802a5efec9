/*
 * Replacement for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the current tab.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    /**
     * Lacks the library's pixel offset, onPageSelected and onPageScrollStateChanged.
     */
    void onPageScrolled(int position, float positionOffset);

    /** Where each tab title lies, in the navigator's coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);
}
