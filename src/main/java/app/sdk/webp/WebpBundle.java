package app.sdk.webp;

import android.graphics.Bitmap;

import b.a.a.u.i.m;
import b.a.a.u.k.i.b_2;

import com.bumptech.glide.integration.webp.c.c_2;

/**
 * Holds one decoded image as a bitmap, gif or WebP resource. Getters return null for the kinds not
 * set.
 */
public class WebpBundle {
    private final m<Bitmap> bitmapResource;
    private final m<b_2> gifResource;
    private final m<c_2> webpResource;

    public WebpBundle(m<Bitmap> bitmapResource, m<b_2> gifResource, m<c_2> webpResource) {
        if (bitmapResource != null && gifResource != null && webpResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        } else if (bitmapResource == null && gifResource == null && webpResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        } else {
            this.bitmapResource = bitmapResource;
            this.gifResource = gifResource;
            this.webpResource = webpResource;
        }
    }

    /**
     * 获取Bitmap资源
     *
     * @return 没有时返回null
     */
    public m<Bitmap> getBitmapResource() {
        return this.bitmapResource;
    }

    /**
     * 获取GIF资源
     *
     * @return 没有时返回null
     */
    public m<b_2> getGifResource() {
        return this.gifResource;
    }

    /**
     * Checks bitmap, then gif, then WebP; the first resource present answers.
     */
    public int getFrameCount() {
        if (this.bitmapResource != null) {
            return this.bitmapResource.b();
        } else if (this.gifResource != null) {
            return this.gifResource.b();
        } else if (this.webpResource != null) {
            return this.webpResource.b();
        }
        return 0;
    }

    public m<c_2> getWebpResource() {
        return this.webpResource;
    }
}
