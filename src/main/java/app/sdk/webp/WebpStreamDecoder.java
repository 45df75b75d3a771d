/*
 * Decodes an InputStream into a c_2 resource by passing the stream to c_2.a and wrapping the
 * result in WebpDrawableResource. WebpBundleDecoder uses it for streams whose header type is
 * unknown. An IOException is rethrown. Any other failure gives null, so the caller can fall back
 * to bitmap decoding.
 */
package app.sdk.webp;

import android.content.Context;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.integration.webp.c.c_2;

import java.io.IOException;
import java.io.InputStream;

public class WebpStreamDecoder implements ResourceDecoder<InputStream, c_2> {
    private Context appContext;

    public WebpStreamDecoder(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Resource<c_2> decode(InputStream source, int width, int height) throws IOException {
        Resource<c_2> result = null;

        try {
            // Throwable is caught, so errors raised inside c_2.a also end in a null result rather
            // than a crash.
            result = new WebpDrawableResource(c_2.a(this.appContext, source));
        } catch (Throwable e) {
            // 只向上抛出IO异常，其余解码失败返回null
            if (IOException.class.isInstance(e)) {
                throw (IOException) e;
            }
        }

        return result;
    }

    @Override
    public String getId() {
        // A fixed ID that becomes part of WebpBundleDecoder's combined ID and so of its cache
        // keys.
        return "Decoder.API";
    }
}
