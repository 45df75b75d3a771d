/*
 * What a loaded ad exposes: its enabled flag, an origin code, release, and click reporting for a
 * view.
 */
package com.solnevik.nad;

import android.view.View;

/**
 * A loaded ad as its reports see it.
 */
public interface AdSource {
    boolean isEnabled();

    int from();

    void release();

    Object reportClick(View view);
}
