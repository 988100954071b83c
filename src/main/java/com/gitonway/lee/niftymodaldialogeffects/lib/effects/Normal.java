/*
 * Dialog effect that adds no animation: setupAnimation leaves the target view untouched.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

import android.view.View;

public class Normal  extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
    }
}
