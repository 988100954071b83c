// Stand-in for ActionBarSherlock's ActionBar over the platform action bar. The title calls act on
// the custom title view the app sets (its view with id "title").
package com.actionbarsherlock.app;

import android.view.View;
import android.widget.TextView;

/**
 * Unlike ActionBarSherlock, whose ActionBar is abstract, this stub is a concrete class that
 * forwards each call to the platform action bar.
 */
public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    public View getCustomView() {
        return bar.getCustomView();
    }

    public void hide() {
        bar.hide();
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        bar.setDisplayShowCustomEnabled(enabled);
    }

    private TextView titleView() {
        View custom = bar.getCustomView();
        if (custom == null) {
            return null;
        }
        int id = custom.getResources().getIdentifier("title", "id", custom.getContext().getPackageName());
        View title = custom.findViewById(id);
        return title instanceof TextView ? (TextView) title : null;
    }

    public void setTitleColor(int color) {
        TextView title = titleView();
        if (title != null) {
            title.setTextColor(color);
        }
    }

    public void setTitleSize(float size) {
        TextView title = titleView();
        if (title != null) {
            title.setTextSize(size);
        }
    }

    public void setTitleEnabled(boolean enabled) {
        TextView title = titleView();
        if (title != null) {
            title.setEnabled(enabled);
        }
    }
}
