/*
 * Base of the dialog show animations: a subclass adds animators to the shared AnimatorSet in
 * setupAnimation, and start runs them.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * 对话框出现时的动画
 */
public abstract class BaseEffects {
    private static final int DURATION = 700;

    /**
     * In milliseconds; setDuration only takes effect when called before start, since
     * setupAnimation reads it then.
     */
    protected long mDuration = DURATION;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View target);

    public void start(View target) {
        setupAnimation(target);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
