package app.sdk.webp;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.integration.webp.c.c_2;

public class BundleResource implements Resource<WebpBundle> {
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
    public void recycle() {
        Resource<Bitmap> bitmapResource = bundle.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }

        Resource<GifDrawable> gifResource = bundle.getGifResource();
        if (gifResource != null) {
            gifResource.recycle();
        }
        // For WebP, l() is also called on the drawable after recycle(), when the drawable is non-null.
        Resource<c_2> webpResource = bundle.getWebpResource();
        if (webpResource != null) {
            webpResource.recycle();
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
    public int getSize() {
        // Delegates to WebpBundle.getFrameCount, which uses getSize() of the first resource present.
        return bundle.getFrameCount();
    }

    @Override
    public WebpBundle get() {
        return bundle;
    }
}
