// Stand-in for the TopOn SDK's native ad material (an ad service): the fields are filled locally.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

public class ATNativeMaterial {
    public String title;
    public String descriptionText;
    public String mainImageUrl;
    public String videoUrl;
    public String adChoiceIconUrl;
    public Bitmap adLogo;
    public View adLogoView;
    public View adMediaView;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public View getAdMediaView(Object... objects) {
        return adMediaView;
    }
}
