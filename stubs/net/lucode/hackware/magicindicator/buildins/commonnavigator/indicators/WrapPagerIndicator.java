/*
 * Replacement for MagicIndicator (net.lucode.hackware.magicindicator): a filled rounded box around the
 * current title's text (plus padding) that slides to the next title as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float roundRadius;
    private int horizontalPadding, verticalPadding;
    private List<PositionData> positions = new ArrayList<>();

    /**
     * Padding and round radius start at zero here; the library starts with some padding and, until
     * a radius is set, rounds by half the box height.
     */
    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setFillColor(Integer fillColor) {
        paint.setColor(fillColor == null ? 0 : fillColor);
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }

    public void setVerticalPadding(int padding) {
        verticalPadding = padding;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions.isEmpty()) return;
        PositionData a = positions.get(Math.min(position, positions.size() - 1));
        PositionData b = positions.get(Math.min(position + 1, positions.size() - 1));
        rect.set(a.contentLeft + (b.contentLeft - a.contentLeft) * positionOffset - horizontalPadding,
                a.contentTop - verticalPadding,
                a.contentRight + (b.contentRight - a.contentRight) * positionOffset + horizontalPadding,
                a.contentBottom + verticalPadding);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
