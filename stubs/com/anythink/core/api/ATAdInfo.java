// Stand-in for the TopOn SDK's ad info (an ad service): the network that filled an ad.
package com.anythink.core.api;

/**
 * Only the network firm id here.
 */
public class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
