/*
 * Flattens sections into one list of positions in which each section takes one header row followed
 * by its items, and maps flat positions back to (section, index) for the final BaseAdapter
 * methods. Header rows report view type 0, a null item and id -1. Both lookups walk the sections
 * from the start, so each call costs time linear in the section count.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，再是组内各行。子类按(组, 组内位置)给出数据和视图，
 * 这里把它们排成 ListView 的一列行。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		// Sizes 2 and 3 give 3 + 4 = 7 rows: positions 0 and 3 are headers, and position 4 is item
		// 0 of section 1.
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int p = getPositionInSection(position);
		return p < 0 ? null : getItem(getSectionForPosition(position), p);
	}

	@Override
	public final long getItemId(int position) {
		int p = getPositionInSection(position);
		return p < 0 ? -1 : getItemId(getSectionForPosition(position), p);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int p = getPositionInSection(position);
		return p < 0 ? getSectionHeaderView(section, convertView, parent) : getItemView(section, p, convertView,
				parent);
	}

	@Override
	public int getItemViewType(int position) {
		return getPositionInSection(position) < 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/** 该行所在的组 */
	int getSectionForPosition(int position) {
		int section = 0;
		// A position past the last row leaves section equal to getSectionCount().
		for (int start = 0; section < getSectionCount(); section++) {
			start += getCountForSection(section) + 1;
			if (position < start) {
				break;
			}
		}
		return section;
	}

	/** 该行在组内的位置，组头为 -1 */
	int getPositionInSection(int position) {
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < size) {
				// Offset 0 within a section is its header, hence -1 here.
				return position - 1;
			}
			position -= size;
		}
		return -1;
	}
}
