package com.solnevik.nad;

/**
 * What a loader returns for an ad it shows (showAdWithCallback, showSplashAd).
 */
public class AdShowHandle {
}
