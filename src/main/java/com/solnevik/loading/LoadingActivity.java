/*
 * Covers the Unity player with a full-screen drawable named "solnevik_loading" from activity
 * creation until removeLoadingView detaches it from its parent.
 */
package com.solnevik.loading;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

public class LoadingActivity extends UnityPlayerActivity {

    private ImageView loadingView;

    /**
     * Looks up a resource by name and type in the app's own package; getIdentifier returns 0 when
     * nothing matches.
     */
    public static int getResourceId(Context context,String mediaName,String classStr)
    {
        Resources resources = context.getResources();
        return resources.getIdentifier(mediaName,classStr,context.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, and the superclass onCreate
        // adds the player view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = new ImageView(this);
        loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadingView.setImageResource(getResourceId(this,"solnevik_loading","drawable"));
        // addContentView layers the image above the existing content instead of replacing it.
        this.addContentView(loadingView,params);
    }

    public void removeLoadingView(){
        if (loadingView != null){
            ((ViewGroup)loadingView.getParent()).removeView(loadingView);
        }
    }
}
