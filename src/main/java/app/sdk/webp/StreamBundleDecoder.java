/*
 * Adapts an InputStream to the ImageVideoWrapper input that WebpBundleDecoder expects, so the
 * bundle decoder can serve as a stream decoder for both fresh and disk-cached data.
 */
package app.sdk.webp;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;

import java.io.IOException;
import java.io.InputStream;

public class StreamBundleDecoder implements ResourceDecoder<InputStream, WebpBundle> {
    private final ResourceDecoder<ImageVideoWrapper, WebpBundle> bundleDecoder;

    public StreamBundleDecoder(ResourceDecoder<ImageVideoWrapper, WebpBundle> bundleDecoder) {
        this.bundleDecoder = bundleDecoder;
    }

    @Override
    public String getId() {
        // Uses the wrapped decoder's ID, so cache keys are the same whether or not this adapter is
        // used.
        return this.bundleDecoder.getId();
    }

    @Override
    public Resource<WebpBundle> decode(InputStream source, int width, int height) throws IOException {
        // The second argument is null, so the bitmap fallback in decodeBundle gets null from
        // source.getFileDescriptor().
        return this.bundleDecoder.decode(new ImageVideoWrapper(source, null), width, height);
    }
}
