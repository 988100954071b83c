/*
 * Supplies the swipe layout resource id for an adapter position.
 */
package com.zenroro.app.interfaces;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
