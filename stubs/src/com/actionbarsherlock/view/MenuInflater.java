// Stand-in for ActionBarSherlock's MenuInflater, over the platform inflater.
package com.actionbarsherlock.view;

public class MenuInflater {
    private final android.view.MenuInflater inflater;

    public MenuInflater(android.view.MenuInflater inflater) {
        this.inflater = inflater;
    }
}
