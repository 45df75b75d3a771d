package app.sdk.webp;

import android.graphics.Bitmap;

import b.a.a.u.i.m;
import b.a.a.u.k.g.b_2;
import b.a.a.u.k.k.f_2;

import com.bumptech.glide.load.resource.bitmap.k;

/**
 * Turns a bundle into a single b_2 resource.
 */
public class BundleTranscoder implements f_2<WebpBundle, b_2> {
    private final f_2<Bitmap, k> bitmapTranscoder;

    public BundleTranscoder(f_2<Bitmap, k> bitmapTranscoder) {
        this.bitmapTranscoder = bitmapTranscoder;
    }

    @Override
    public m<b_2> a(m<WebpBundle> toTranscode) {
        WebpBundle bundle = toTranscode.get();
        m<Bitmap> bitmapResource = bundle.getBitmapResource();
        m<b_2> result;
        // Only bitmaps are transcoded. A gif or WebP resource is returned as is, with gif taking
        // priority.
        if (bitmapResource != null) {
            result = (m) this.bitmapTranscoder.a(bitmapResource);
        } else {
            result = (m) (bundle.getGifResource() != null ? bundle.getGifResource() : bundle.getWebpResource());
        }

        return result;
    }

    @Override
    public String getId() {
        // Fixed id; changing it changes this transcoder's identity in every loader that uses it.
        return "WGBWrapper_ID-WEBP";
    }
}
