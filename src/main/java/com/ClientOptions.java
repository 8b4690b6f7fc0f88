package com;

/**
 * Options of the ad client; AdWebViewCreator only hands it through.
 */
public final class ClientOptions {
}
