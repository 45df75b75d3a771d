/*
 * Checks that LoadingActivity lays a full-width loading image over the game view, and that
 * removeLoadingView takes it out. The content frame holds the game view at index 0 and the image
 * at index 1. Removal leaves one child and detaches the image.
 */
package com.solnevik.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void loadingImageCoversGameUntilRemoved() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        // Index 1 is the child added later, which is drawn on top of the game view.
        ImageView image = (ImageView) content.getChildAt(1);
        assertNotNull(image.getDrawable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);

        activity.removeLoadingView();
        assertEquals(1, content.getChildCount());
        // A null parent shows the image was detached, not just hidden.
        assertSame(null, image.getParent());
    }
}
