/*
 * Supplies the ViewGroup that an ad view is placed into.
 */
package com.solnevik.nad;

import android.view.ViewGroup;

public interface AdContainerProvider {

    ViewGroup getContainer();
}
