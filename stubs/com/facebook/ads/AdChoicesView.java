// Stand-in for the Facebook Audience Network ad SDK (not served here): no ad server, only the members HomeFragment uses.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices mark beside a native ad; the stand-in draws nothing. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
