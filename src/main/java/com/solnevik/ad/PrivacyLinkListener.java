/*
 * Click handler for the privacy link. It raises the splash activity's privacyOpened flag and then
 * opens WebActivity on the policy page passed under "url_value".
 */
package com.solnevik.ad;

import android.content.Intent;
import android.view.View;

class PrivacyLinkListener implements View.OnClickListener{
    final SplashActivity activity;

    PrivacyLinkListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Setting the flag before leaving makes onAdDismissed defer the handoff until the splash
        // activity resumes.
        activity.privacyOpened = true;
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("url_value", "https://cdn.example/privacy_policy.html")
        );
    }
}
