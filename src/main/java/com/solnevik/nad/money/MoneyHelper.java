/*
 * Holds the context it was built with and the last context passed to attach; each attach replaces
 * the one before.
 */
package com.solnevik.nad.money;

import android.content.Context;

/**
 * Helper started by AdModuleRegistry.startMoneyHelper, attached to the context it starts from.
 */
public class MoneyHelper {
    private final Context appContext;
    private Context attached;

    public MoneyHelper(Context appContext) {
        this.appContext = appContext;
    }

    public void attach(Context context) {
        this.attached = context;
    }
}
