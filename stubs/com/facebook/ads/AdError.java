// Stand-in for the Facebook Audience Network ad SDK (not served here): no ad server, only the members HomeFragment uses.
package com.facebook.ads;

/** Why an ad failed; the stand-in never fails. */
public class AdError {
}
