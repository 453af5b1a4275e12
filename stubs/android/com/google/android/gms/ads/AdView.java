// Stand-in for the ad network's banner view (not served here): a plain placeholder that shows
// the word "Ad" and contacts no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.LTGRAY);
        setHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }
}
