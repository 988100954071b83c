// Stand-in for ActionBarSherlock's Menu, over the platform menu.
package com.actionbarsherlock.view;

public class Menu {
    private final android.view.Menu menu;

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }
}
