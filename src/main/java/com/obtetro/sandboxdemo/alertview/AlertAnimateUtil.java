/*
 * Maps a dialog gravity to its enter or exit animation resource: BOTTOM slides and CENTER fades.
 */
package com.obtetro.sandboxdemo.alertview;

import android.view.Gravity;

import com.obtetro.starcoloring.R;

public class AlertAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int res = INVALID;
        // Gravity is matched exactly, so combined flags such as BOTTOM|CENTER_HORIZONTAL return
        // INVALID (-1).
        switch (gravity) {
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            case Gravity.CENTER:
                res = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
        }
        return res;
    }
}
