// Stand-in for the ad service's banner view, which is not rebuilt here: a plain text view that the
// layout shows as a placeholder banner. No ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the real loadAd, which requests an ad and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
