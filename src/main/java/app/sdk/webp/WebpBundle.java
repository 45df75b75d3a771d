/*
 * Holds the result of one decode as a bitmap, a gif or a c_2 resource; getters return null for the
 * kinds that are absent. WebpBundleDecoder always fills in exactly one. BundleTranscoder and
 * BundleResource read the getters to pick a drawable, recycle the content and report its size.
 */
package app.sdk.webp;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.integration.webp.c.c_2;

public class WebpBundle {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;
    private final Resource<c_2> webpResource;

    public WebpBundle(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource, Resource<c_2> webpResource) {
        // At least one resource must be non-null; passing all three also throws.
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
    public Resource<Bitmap> getBitmapResource() {
        return this.bitmapResource;
    }

    /**
     * 获取GIF资源
     *
     * @return 没有时返回null
     */
    public Resource<GifDrawable> getGifResource() {
        return this.gifResource;
    }

    /**
     * Returns getSize() of the first non-null resource, checked bitmap, then gif, then c_2, and 0
     * if none. BundleResource.getSize reports this value.
     */
    public int getFrameCount() {
        if (this.bitmapResource != null) {
            return this.bitmapResource.getSize();
        } else if (this.gifResource != null) {
            return this.gifResource.getSize();
        } else if (this.webpResource != null) {
            return this.webpResource.getSize();
        }
        return 0;
    }

    public Resource<c_2> getWebpResource() {
        return this.webpResource;
    }
}
