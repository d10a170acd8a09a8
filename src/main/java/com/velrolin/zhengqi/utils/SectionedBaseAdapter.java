/*
 * Lays the sections out as one flat list in which each section starts with a header row followed
 * by its getCountForSection rows. Every flat-position lookup walks the sections from the first,
 * adding count + 1 per section, to find where a position falls. The final BaseAdapter overrides
 * send header rows to getSectionHeaderView, with a null item and id -1, and send other rows to the
 * subclass's (section, position) methods. Two view types keep header views and item views from
 * being recycled into each other.
 */
package com.velrolin.zhengqi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections, each a header row followed by its item rows. Subclasses
 * work with (section, position) pairs; the flat list positions are mapped here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * Returned by getItemViewType; ListView requires them to stay in 0..getViewTypeCount()-1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        // Each section adds its rows plus one header row, so sections of 2 and 3 rows give 3 + 4 =
        // 7.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++)
            count += getCountForSection(i) + 1;
        return count;
    }

    /** Section of the flat position. */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            // end is one past the last row of section i. With sections of 2 and 3 rows, position 4
            // is not below 3 but is below 7, so it is in section 1. Positions past the end give
            // -1.
            if (position < end)
                return i;
            start = end;
        }
        return -1;
    }

    /** Row within its section of the flat position, or -1 for the section header. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            // The section start and the header row are subtracted. Position 4, in the section
            // starting at 3, gives 0, the first row; position 3 gives -1, the header itself.
            if (position < end)
                return position - start - 1;
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position))
            return getSectionHeaderView(section, convertView, parent);
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
