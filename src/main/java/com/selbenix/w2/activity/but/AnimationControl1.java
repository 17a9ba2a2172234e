/*
 * Builds a pulse for a view that repeats without end. It fades the view from opaque to transparent
 * while shrinking it to half size around its centre.
 */
package com.selbenix.w2.activity.but;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationControl1 {

    private static ScaleAnimation sa;
    private static AnimationSet as;
    private static AlphaAnimation aa;

    public static AnimationSet startAnimation(){
        aa = new AlphaAnimation(1f, 0.0f);
        // Each fade takes 1.5 seconds and then starts again.
        aa.setDuration(1500);
        aa.setFillAfter(true);
        aa.setRepeatCount(-1);
        sa = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        sa.setFillAfter(true);
        sa.setRepeatCount(-1);

        as = new AnimationSet(false);
        as.addAnimation(aa);
        as.addAnimation(sa);
        // The set runs the scale and the fade together. The fields are overwritten on each call.
        return as;
    }

}
