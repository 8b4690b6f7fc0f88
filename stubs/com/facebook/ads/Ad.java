// Stand-in for the Facebook Audience Network ad SDK (not served here): no ad server, only the members HomeFragment uses.
package com.facebook.ads;

/** An ad that a listener is told about. */
public interface Ad {
}
