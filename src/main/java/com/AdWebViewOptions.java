package com;

/**
 * How an ad web view is to be laid out; AdWebViewCreator only hands it through.
 */
public final class AdWebViewOptions {
}
