/*
 * Contract for tracking which swipe rows are open, by adapter position or SwipeLayout. It can
 * close all rows except one, and its behaviour follows a SwipeItemMangerImpl.Mode.
 */
package com.zenroro.app.interfaces;

import com.zenroro.app.utils.SwipeItemMangerImpl;
import com.zenroro.app.widget.SwipeLayout;

import java.util.List;

public interface SwipeItemMangerInterface {
    public void openItem(int position);

    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public void removeShownLayouts(SwipeLayout layout);

    public List<SwipeLayout> getOpenLayouts();

    public List<Integer> getOpenItems();

    public boolean isOpen(int position);

    public SwipeItemMangerImpl.Mode getMode();

    public void setMode(SwipeItemMangerImpl.Mode mode);
}
