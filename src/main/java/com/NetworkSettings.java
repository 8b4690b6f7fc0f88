package com;

/**
 * The network settings an ad web view loads with; AdWebViewCreator only hands it through.
 */
public final class NetworkSettings {
}
