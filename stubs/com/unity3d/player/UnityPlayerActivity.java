// Stand-in for the Unity player's activity (a host program): a plain activity that stands for the game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout here; Unity's own activity shows a UnityPlayer view that runs the
        // game.
        setContentView(new FrameLayout(this));
    }
}
