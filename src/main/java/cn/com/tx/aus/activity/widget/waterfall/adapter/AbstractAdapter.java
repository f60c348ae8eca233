package cn.com.tx.aus.activity.widget.waterfall.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Performing some common action when data list changes. All data should put in
 * mDataCache
 * 
 * @param <T>
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
	/**
	 * Used to inflate new views when new data needs them.
	 */
	protected LayoutInflater mInflater;

	/**
	 * Data cache. When data list changes, it keeps all the change with the
	 * cache.
	 */
	protected List<T> mDataCache;

	/**
	 * This object provides overridden methods for your adapter to handle data
	 * creation or data changes.
	 */
	protected ViewCreator<T> mCreator;

	/**
	 * @param inflater
	 *            LayoutInflater to inflate form xml file
	 * @param creator
	 *            ViewCreator
	 */
	public AbstractAdapter(LayoutInflater inflater, ViewCreator<T> creator) {
		mInflater = inflater;
		mCreator = creator;
	}

	/**
	 * Drop the cached data, then use the new data list as the cache.
	 * 
	 * @param data
	 *            List data
	 */
	public void update(List<T> data) {
		// The new list becomes the cache itself, so later add, remove and exchange calls change
		// the caller's list directly.
		clear();
		mDataCache = data;
		notifyDataSetChanged();
	}

	/**
	 * Clear cache data
	 */
	public void clear() {
		if (mDataCache != null) {
			mDataCache = null;
		}
	}

	/**
	 * @param set
	 *            List data
	 */
	public void add(List<T> set) {
		if (mDataCache == null)
			mDataCache = new ArrayList<T>();

		// A null set throws here, after the cache has already been created.
		mDataCache.addAll(set);
		notifyDataSetChanged();
	}

	/**
	 * @param t
	 */
	public void add(T t) {
		if (mDataCache == null)
			mDataCache = new ArrayList<T>();

		mDataCache.add(t);
		notifyDataSetChanged();
	}

	/**
	 * Just exchange two items position
	 * 
	 * @param src
	 *            first position
	 * @param target
	 *            second position
	 */
	public void exchange(int src, int target) {
		// The swap below does not depend on which index is larger, so ordering src and target
		// changes nothing.
		if (src > target) {
			int temp = target;
			target = temp;
		}
		// Both items are read before either set call; reading after the first set would copy one
		// item into both slots.
		T endObject = getItem(target);
		T startObject = getItem(src);

		mDataCache.set(src, endObject);
		mDataCache.set(target, startObject);
		notifyDataSetChanged();
	}

	/**
	 * delete item from the list
	 * 
	 * @param position
	 *            position
	 */
	public void remove(int position) {
		if (mDataCache != null) {
			mDataCache.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataCache == null ? 0 : mDataCache.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null only when no data was ever set; an out-of-range position on a non-null
		// cache still throws.
		return mDataCache == null ? null : mDataCache.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes after remove or exchange.
		return position;
	}
}
