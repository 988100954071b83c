/*
 * Moves the target from 300 px above into place over mDuration while fading it in over one and a
 * half times that, e.g. a 700 ms slide and a 1050 ms fade.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从上方滑入并淡入
 */
public class SlideTop extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "translationY", -300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
    }
}
