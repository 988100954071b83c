/*
 * Base adapter for rows that contain a SwipeLayout. getView is fixed: it creates a row through
 * generateView only when none is recycled, hands the row's swipe layout and position to a
 * SwipeItemMangerImpl, then lets fillValues set the data. All open-state calls are passed to that
 * one manager, which this adapter owns.
 */
package com.zenroro.app.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenroro.app.interfaces.SwipeAdapterInterface;
import com.zenroro.app.interfaces.SwipeItemMangerInterface;
import com.zenroro.app.utils.SwipeItemMangerImpl;
import com.zenroro.app.widget.SwipeLayout;

import java.util.List;

/**
 * 行内可滑出菜单的列表适配器：子类生成行视图、填值，本类管理行的打开状态
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
	private final SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl();

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		// The lookup also runs on recycled rows, so a reused row is bound to its new position on
		// each call. A row without that id skips binding.
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		if (swipeLayout != null) {
			mItemManger.bind(swipeLayout, position);
		}
		// Runs after binding on every call, recycled rows included, so subclasses must set all row
		// values here and not only in generateView.
		fillValues(position, v);
		return v;
	}

	@Override
	public void openItem(int position) {
		// Every open-state method below only delegates; the manager keeps the state.
		mItemManger.openItem(position);
	}

	@Override
	public void closeItem(int position) {
		mItemManger.closeItem(position);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		mItemManger.closeAllExcept(layout);
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mItemManger.removeShownLayouts(layout);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		return mItemManger.getOpenLayouts();
	}

	@Override
	public List<Integer> getOpenItems() {
		return mItemManger.getOpenItems();
	}

	@Override
	public boolean isOpen(int position) {
		return mItemManger.isOpen(position);
	}

	@Override
	public SwipeItemMangerImpl.Mode getMode() {
		return mItemManger.getMode();
	}

	@Override
	public void setMode(SwipeItemMangerImpl.Mode mode) {
		mItemManger.setMode(mode);
	}
}
