package cn.com.tx.aus.activity.widget.waterfall.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Provide 3 methods for user to create, update or release convertView.
 * 
 * @param <E>
 */
public interface ViewCreator<E> {
	/**
	 * Create the all new convertView, invoker would not save the return view
	 * and convertView.
	 * 
	 * @param e
	 * @param position
	 * @return view
	 */
	public View createView(LayoutInflater inflater, int position, E e);

	/**
	 * Update the convertView. invoker would not save the return view and
	 * invoker guarantees the view is not null.
	 * 
	 * @param e
	 * @param view
	 * @param position
	 */
	public void updateView(View view, int position, E e);

	/**
	 * Release the convertView. Target clean the convertView when convertView
	 * recycled.
	 * 
	 * @param e
	 * @param view
	 */
	public void releaseView(View view, E e);
}
