/*
 * A placement's view: supplies its View and receives either a bound ad or an error.
 */
package com.solnevik.nad.template;

import android.view.View;

import com.solnevik.nad.NativeAdData;

/**
 * The view of a placement: receives its ad or its error.
 */
public interface TemplateView {
    View getView();

    void onError(int code, String msg);

    void bindAd(NativeAdData ad);
}
