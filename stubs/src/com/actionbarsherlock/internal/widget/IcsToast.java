// Stand-in for ActionBarSherlock's IcsToast: the platform Toast.
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.widget.Toast;

public class IcsToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
