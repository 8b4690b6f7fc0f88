// Stands in for the Google Mobile Ads SDK's com.google.android.gms.internal.ads.zzang, which is
// not served: the ad request details that AdWebViewCreator hands through to the view unread.
package com.google.android.gms.internal.ads;

public final class zzang {
}
