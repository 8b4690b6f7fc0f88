package com;

/**
 * Gives the signals sent with an ad request; AdWebViewCreator only hands it through.
 */
public final class SignalsProvider {
}
