/*
 * Turns a decoded WebpBundle into the single GlideDrawable resource Glide displays. A bitmap is
 * converted by the wrapped bitmap transcoder, while a gif or c_2 resource is returned as it is
 * after a cast.
 */
package app.sdk.webp;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * Turns a bundle into a single GlideDrawable resource.
 */
public class BundleTranscoder implements ResourceTranscoder<WebpBundle, GlideDrawable> {
    private final ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

    public BundleTranscoder(ResourceTranscoder<Bitmap, GlideBitmapDrawable> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public Resource<GlideDrawable> transcode(Resource<WebpBundle> toTranscode) {
        WebpBundle bundle = toTranscode.get();
        Resource<Bitmap> bitmapResource = bundle.getBitmapResource();
        Resource<GlideDrawable> result;
        if (bitmapResource != null) {
            // Only the bitmap case creates a new resource; the bundle's bitmap resource is handed
            // to the wrapped transcoder.
            result = (Resource) this.bitmapTranscoder.transcode(bitmapResource);
        } else {
            // The gif resource wins over the c_2 resource; the chosen resource is returned as is,
            // without any conversion.
            result = (Resource) (bundle.getGifResource() != null ? bundle.getGifResource() : bundle.getWebpResource());
        }

        return result;
    }

    @Override
    public String getId() {
        // A fixed ID that Glide uses when it builds cache keys, so it must stay stable.
        return "WGBWrapper_ID-WEBP";
    }
}
