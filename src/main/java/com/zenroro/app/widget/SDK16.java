/*
 * Wraps View.postOnAnimation, an API 16 call, in a class marked for that level.
 */
package com.zenroro.app.widget;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {
    public  static void  postOnAnimation(View view ,Runnable r){
         view.postOnAnimation(r);
     }
}
