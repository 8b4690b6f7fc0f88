package com;

/**
 * Makes the bridge between an ad's script and the app; AdWebViewCreator only hands it through.
 */
public final class JsBridgeFactory {
}
