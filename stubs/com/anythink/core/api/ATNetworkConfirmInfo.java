// Stand-in for the TopOn SDK's download confirm info (an ad service); no network asks here.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
