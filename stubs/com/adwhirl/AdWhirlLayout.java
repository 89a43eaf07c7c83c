/*
 * Stand-in for the AdWhirl ad service's banner view (com.adwhirl), which can't be had here.
 * It is an empty layout: it asks no ad network and shows no ad.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

    public AdWhirlLayout(Activity activity, String appKey) {
        // The appKey is ignored and no ad is ever loaded, unlike AdWhirl.
        super(activity);
    }
}
