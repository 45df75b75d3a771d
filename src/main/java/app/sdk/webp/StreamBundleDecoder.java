package app.sdk.webp;

import b.a.a.u.e_2;
import b.a.a.u.i.m;
import b.a.a.u.j.g;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a plain stream for WebpBundleDecoder and shares its id.
 */
public class StreamBundleDecoder implements e_2<InputStream, WebpBundle> {
    private final e_2<g, WebpBundle> bundleDecoder;

    public StreamBundleDecoder(e_2<g, WebpBundle> bundleDecoder) {
        this.bundleDecoder = bundleDecoder;
    }

    @Override
    public String getId() {
        return this.bundleDecoder.getId();
    }

    @Override
    public m<WebpBundle> a(InputStream source, int width, int height) throws IOException {
        // The second argument is null, so the bitmap fallback in decodeBundle gets null from
        // source.a().
        return this.bundleDecoder.a(new g(source, null), width, height);
    }
}
