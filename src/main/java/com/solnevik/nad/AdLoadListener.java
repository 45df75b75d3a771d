/*
 * Callback giving a category's loaded ad list or its error code.
 */
package com.solnevik.nad;

import java.util.List;

public interface AdLoadListener {
    void onSuccess(String cat, List<NativeAdData> ads);

    /**
     * 错误回调
     */
    void onError(String cat, int code);
}
