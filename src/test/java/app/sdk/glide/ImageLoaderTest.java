/*
 * Loads real image bytes through ImageLoader's chain inside Robolectric and checks which drawable
 * type comes out: a still PNG, a one-frame GIF, a two-frame GIF and a lossless WebP. The helpers
 * build the bytes, write them to the cache directory, and poll the main looper until the load
 * calls back. Each result is checked through a pixel colour, a frame count or a type. A second
 * test checks which request manager ImageLoader picks for an application, a destroyed activity and
 * a fragment.
 */
package app.sdk.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.integration.webp.c.c_2;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** A 1x1 GIF of the given number of frames; its two colours are red and black, each frame red. */
    static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) 255, 0, 0, 0, 0, 0});
        // Each pass adds one frame block, so frames sets the number of frames the decoder sees.
        for (int i = 0; i < frames; i++) {
            // Graphic control (10/100 s delay), image descriptor, LZW data: clear, index 0, end.
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0,
                    0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0});
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /**
     * A blue 1x1 WebP that the platform's encoder made (Bitmap.compress WEBP_LOSSLESS in Robolectric's
     * native graphics, which has no Linux Arm build, so its bytes are kept here).
     */
    static final String WEBP_HEX = "52494646fe01000057454250565038580a0000002000000000000000000049434350c8010000000001c8000000000430"
            + "00006d6e74725247422058595a2007e00001000100000000000061637370000000000000000000000000000000000000"
            + "000000000000000000010000f6d6000100000000d32d0000000000000000000000000000000000000000000000000000"
            + "000000000000000000000000000000000000000000000000000964657363000000f0000000247258595a000001140000"
            + "00146758595a00000128000000146258595a0000013c0000001477747074000001500000001472545243000001640000"
            + "0028675452430000016400000028625452430000016400000028637072740000018c0000003c6d6c7563000000000000"
            + "00010000000c656e5553000000080000001c007300520047004258595a200000000000006fa2000038f5000003905859"
            + "5a2000000000000062990000b785000018da58595a2000000000000024a000000f840000b6cf58595a20000000000000"
            + "f6d6000100000000d32d706172610000000000040000000266660000f2a700000d59000013d000000a5b000000000000"
            + "00006d6c756300000000000000010000000c656e5553000000200000001c0047006f006f0067006c006500200049006e"
            + "0063002e002000320030003100365650384c0f0000002f000000000710d1fffe0722a2ff0100";

    static byte[] png(int color) {
        // The 3x2 bitmap is filled with one colour; PNG ignores the quality 100 and is lossless,
        // so the decoded pixels match exactly.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Loads the bytes from a file through the chain and returns the drawable or the failure. */
    static Object load(Context context, String name, byte[] bytes) throws Exception {
        // Each call writes its own named file, so loads within one test never read each other's
        // bytes.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // A one-element array lets the anonymous target store its result, since a captured local
        // must be effectively final.
        final Object[] result = new Object[1];
        ImageLoader.buildLoader(context).load(file.getAbsolutePath()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                result[0] = resource;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                result[0] = "failed";
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time so the
        // target's callbacks can run; on a timeout, null is returned and the caller's cast or
        // check fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void loaderDecodesPngGifsAndWebp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object png = load(activity, "a.png", png(Color.GREEN));
        // Pixel (2, 1) is the bottom-right corner of the 3x2 image.
        assertEquals(Color.GREEN, ((GlideBitmapDrawable) png).getBitmap().getPixel(2, 1));

        Object still = load(activity, "one.gif", gif(1));
        // A single-frame GIF comes back as a bitmap drawable, not as a GIF drawable.
        assertEquals(Color.RED, ((GlideBitmapDrawable) still).getBitmap().getPixel(0, 0));

        Object animated = load(activity, "two.gif", gif(2));
        // With two frames, the result is a GifDrawable holding both.
        assertEquals(2, ((GifDrawable) animated).getFrameCount());

        byte[] webp = new byte[WEBP_HEX.length() / 2];
        // Two hex characters make one byte, so the array is half the string's length.
        for (int i = 0; i < webp.length; i++) {
            webp[i] = (byte) Integer.parseInt(WEBP_HEX.substring(2 * i, 2 * i + 2), 16);
        }
        assertTrue(load(activity, "a.webp", webp) instanceof c_2);
    }

    @Test
    public void requestManagerFallsBackToTheApplicationAndTakesAFragment() {
        Context app = RuntimeEnvironment.getApplication();
        Activity destroyed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        // A destroyed activity yields the same request manager as the application.
        assertSame(ImageLoader.getRequestManager(app), ImageLoader.getRequestManager(destroyed));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertNotNull(ImageLoader.getRequestManager(fragment));
        // The fragment gets its own manager, separate from the application's.
        assertTrue(ImageLoader.getRequestManager(fragment) != ImageLoader.getRequestManager(app));
    }
}
