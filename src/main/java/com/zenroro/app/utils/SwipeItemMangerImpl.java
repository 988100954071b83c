/*
 * Tracks which list rows have their swipe layout open. bind adds a listener once per SwipeLayout
 * and tags the layout with its row position. That listener updates openPositions from the tag on
 * open and close, and in Single mode first closes every other shown layout. openItem and closeItem
 * change only the recorded positions, not the layouts.
 */
package com.zenroro.app.utils;

import com.zenroro.app.interfaces.SimpleSwipeListener;
import com.zenroro.app.interfaces.SwipeItemMangerInterface;
import com.zenroro.app.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 记录列表中哪些行的 SwipeLayout 处于打开状态；Single 模式下同时只开一行
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	public enum Mode {
		Single, Multiple
	}

	private Mode mode = Mode.Single;
	/**
	 * Positions recorded as open. These can differ from what the layouts show, because
	 * getOpenLayouts asks the layouts themselves.
	 */
	private final Set<Integer> openPositions = new HashSet<Integer>();
	private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

	/** 绑定某一行的 SwipeLayout */
	public void bind(final SwipeLayout layout, final int position) {
		// add returns false for a layout that is already bound, so a reused row view gets no
		// second listener. The tag is still refreshed below, so the listener sees the new
		// position.
		if (shownLayouts.add(layout)) {
			layout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout opened) {
					if (mode == Mode.Single) {
						closeAllExcept(opened);
					}
					openPositions.add((Integer) opened.getTag());
				}

				@Override
				public void onClose(SwipeLayout closed) {
					openPositions.remove(closed.getTag());
				}
			});
		}
		layout.setTag(position);
	}

	@Override
	public void openItem(int position) {
		openPositions.add(position);
	}

	@Override
	public void closeItem(int position) {
		openPositions.remove(position);
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : shownLayouts) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		shownLayouts.remove(layout);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : shownLayouts) {
			if (s.isOpen()) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(openPositions);
	}

	@Override
	public boolean isOpen(int position) {
		return openPositions.contains(position);
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		// A mode change drops the recorded positions but leaves open layouts as they are.
		openPositions.clear();
	}
}
