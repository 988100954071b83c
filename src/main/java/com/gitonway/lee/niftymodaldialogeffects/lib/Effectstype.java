/*
 * Maps each dialog entrance effect to a BaseEffects subclass; getAnimator builds a new instance of
 * that class through its no-argument constructor on every call.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.Normal;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.SlideTop;

/**
 * 对话框动画种类
 */
public enum Effectstype {
    Normal(Normal.class),
    Slidetop(SlideTop.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> clazz) {
        effectsClazz = clazz;
    }

    /**
     * Any failure to instantiate is rethrown as an Error, so an effect class without an accessible
     * no-argument constructor fails when the animator is requested.
     */
    public BaseEffects getAnimator() {
        try {
            return effectsClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
