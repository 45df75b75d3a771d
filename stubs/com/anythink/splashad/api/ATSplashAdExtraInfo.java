// Stand-in for the TopOn SDK's splash dismiss info (an ad service).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
