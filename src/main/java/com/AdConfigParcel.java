package com;

/**
 * The app details an ad request is made with; AdWebViewCreator only hands it through.
 */
public final class AdConfigParcel {
}
