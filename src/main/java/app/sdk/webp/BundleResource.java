package app.sdk.webp;

import android.graphics.Bitmap;

import b.a.a.u.i.m;
import b.a.a.u.k.i.b_2;

import com.bumptech.glide.integration.webp.c.c_2;

public class BundleResource implements m<WebpBundle> {
    private final WebpBundle bundle;

    /**
     * A null bundle throws, so get() never returns null.
     */
    public BundleResource(WebpBundle bundle) {
        if (bundle == null) {
            throw new NullPointerException("Data must not be null");
        } else {
            this.bundle = bundle;
        }
    }

    /**
     * 回收Bundle里面的任意资源
     */
    @Override
    public void a() {
        m<Bitmap> bitmapResource = bundle.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.a();
        }

        m<b_2> gifResource = bundle.getGifResource();
        if (gifResource != null) {
            gifResource.a();
        }
        // For WebP, l() is also called on the drawable after a(), when the drawable is non-null.
        m<c_2> webpResource = bundle.getWebpResource();
        if (webpResource != null) {
            webpResource.a();
            c_2 webp = webpResource.get();
            if (webp != null) {
                webp.l();
            }
        }
    }

    /**
     * 返回Bundle内所含资源的大小
     */
    @Override
    public int b() {
        // Delegates to WebpBundle.getFrameCount, which uses b() of the first resource present.
        return bundle.getFrameCount();
    }

    @Override
    public WebpBundle get() {
        return bundle;
    }
}
