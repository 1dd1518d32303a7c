/*
 * Makes a fade from fully opaque to transparent over the given milliseconds; the caller starts it.
 */
package com.velritec.fgsdk.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {

    public static Animation createFadeOut(long millis) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(millis);
        return animation;
    }
}
