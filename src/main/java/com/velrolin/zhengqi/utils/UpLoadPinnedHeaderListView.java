/*
 * After the normal list draw, dispatchDraw finds the section of the first visible adapter row and
 * gets that section's header view from the adapter. It sizes the header to the list's inner width
 * and paints it over the top of the list. When the next section's header scrolls up into it, the
 * pinned header is shifted up by the overlap. Drawing and click dispatch both unwrap a
 * HeaderViewListAdapter and subtract the ListView's own header views before using sectioned
 * positions.
 */
package com.velrolin.zhengqi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a {@link SectionedBaseAdapter} that keeps the header of the topmost section pinned
 * at the top while its rows scroll under it, and reports item clicks as (section, position).
 */
public class UpLoadPinnedHeaderListView extends ListView {
    /**
     * Passed back to the adapter as convertView, so the header is rebuilt only when the section
     * changes.
     */
    private View mPinnedHeader;
    /**
     * -1 means nothing is pinned. Because it then differs from any real section, the next draw
     * asks the adapter again.
     */
    private int mPinnedSection = -1;

    public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static SectionedBaseAdapter sectioned(ListAdapter adapter) {
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // Any other adapter gives null, which turns off both pinning and click splitting.
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = sectioned(getAdapter());
        // getFirstVisiblePosition counts addHeaderView rows, so they are subtracted. The result is
        // negative while a list header is still at the top.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || getChildCount() == 0 || position < 0 || position >= adapter.getCount()) {
            mPinnedSection = -1;
            return;
        }
        int section = adapter.getSectionForPosition(position);
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        mPinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The header is never added as a child, so it is measured and laid out by hand here. An
        // UNSPECIFIED height lets it take its natural height.
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
        int offset = 0;
        // Only the second visible child is checked. If it is a section header with top 30 and the
        // pinned header is 50 high, offset is -20 and the pinned header slides up by 20.
        if (getChildCount() > 1 && position + 1 < adapter.getCount() && adapter.isSectionHeader(position + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < mPinnedHeader.getMeasuredHeight())
                offset = nextTop - mPinnedHeader.getMeasuredHeight();
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Item clicks split into section-header clicks and clicks on a row of a section. */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListView list = (ListView) adapterView;
            SectionedBaseAdapter adapter = sectioned(list.getAdapter());
            // Uses the same header-view adjustment as drawing. Clicks on list headers, footers or
            // anything past the adapter are ignored.
            int position = rawPosition - list.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount())
                return;
            int section = adapter.getSectionForPosition(position);
            int inSection = adapter.getPositionInSectionForPosition(position);
            if (inSection == -1)
                onSectionClick(adapterView, view, section, id);
            else
                onItemClick(adapterView, view, section, inSection, id);
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }
}
