/*
 * Stand-in for the ad library's banner view, which no registry here serves. The ad service is not
 * rebuilt: this is a plain empty View that the layout can hold, with the calls DownloadActivity
 * makes, and it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
