/*
 * Replacement for MagicIndicator (net.lucode.hackware.magicindicator): a row of titles from an adapter, with
 * its indicator drawn over them; scrolls sideways unless adjustMode shares the width out.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titles = new LinearLayout(context);
        content.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftPadding(int padding) {
        titles.setPadding(padding, 0, titles.getPaddingRight(), 0);
    }

    public void setRightPadding(int padding) {
        titles.setPadding(titles.getPaddingLeft(), 0, padding, 0);
    }

    /**
     * Here a change of adjust mode rebuilds the titles at once; in the library it takes effect
     * only at the next build.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        titles.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        build();
    }

    /**
     * Here setAdapter builds at once and refuses null; the library's CommonNavigator accepts null
     * and builds once attached to a MagicIndicator.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(this::build);
        build();
    }

    private void build() {
        titles.removeAllViews();
        if (indicator != null) content.removeView((View) indicator);
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titles.addView(title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) content.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(Math.min(selected, Math.max(adapter.getCount() - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) return;
        List<PositionData> list = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View v = titles.getChildAt(i);
            PositionData data = new PositionData();
            data.left = titles.getLeft() + v.getLeft();
            data.right = titles.getLeft() + v.getRight();
            data.top = v.getTop();
            data.bottom = v.getBottom();
            data.contentLeft = data.left + v.getPaddingLeft();
            data.contentRight = data.right - v.getPaddingRight();
            data.contentTop = data.top + v.getPaddingTop();
            data.contentBottom = data.bottom - v.getPaddingBottom();
            list.add(data);
        }
        indicator.onPositionDataProvide(list);
        indicator.onPageScrolled(selected, 0f);
    }

    public void onPageScrolled(int position, float offset) {
        int count = titles.getChildCount();
        if (position < 0 || position >= count) return;
        // leftToRight is always true here, in both scroll directions; the library works out the
        // direction from how the offset moves.
        if (offset > 0 && position + 1 < count) {
            ((IPagerTitleView) titles.getChildAt(position)).onLeave(position, count, offset, true);
            ((IPagerTitleView) titles.getChildAt(position + 1)).onEnter(position + 1, count, offset, true);
        }
        if (indicator != null) indicator.onPageScrolled(position, offset);
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, count); else title.onDeselected(i, count);
        }
        if (indicator != null) indicator.onPageScrolled(position, 0f);
        // This stub scrolls the strip only on selection; the library also scrolls it along while
        // the pager is dragged.
        if (!adjustMode && position < count) {
            View v = titles.getChildAt(position);
            scrollView.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }
}
