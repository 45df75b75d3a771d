package app.sdk.webp;

import android.graphics.Bitmap;

import b.a.a.a0.a_2;
import b.a.a.u.e_2;
import b.a.a.u.i.m;
import b.a.a.u.j.g;
import b.a.a.u.k.i.b_2;

import com.bumptech.glide.integration.webp.c.c_2;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.d_2;
import com.bumptech.glide.load.resource.bitmap.o;

import java.io.IOException;
import java.io.InputStream;

/**
 * Chooses a decoder from the stream header: GIF goes to the gif decoder and an unrecognised type
 * is tried as WebP. Any other type, or a null from either decoder, goes to the bitmap decoder.
 */
public class WebpBundleDecoder implements e_2<g, WebpBundle> {
    /**
     * Header parsing must read no more than this many bytes, or reset() after it fails.
     */
    static final int MARK_LIMIT = 2048;
    private static final ImageHeaderParserWrapper DEFAULT_PARSER = new ImageHeaderParserWrapper();
    private static final StreamFactory DEFAULT_FACTORY = new StreamFactory();
    private final e_2<g, Bitmap> bitmapDecoder;
    private final e_2<InputStream, b_2> gifDecoder;
    private final e_2<InputStream, c_2> webpDecoder;
    private final b.a.a.u.i.o.c_2 bitmapPool;
    private final ImageHeaderParserWrapper headerParser;
    private final StreamFactory streamFactory;
    private String cachedId;

    public WebpBundleDecoder(e_2<g, Bitmap> bitmapDecoder,
                             e_2<InputStream, b_2> gifDecoder,
                             e_2<InputStream, c_2> webpDecoder,
                             b.a.a.u.i.o.c_2 bitmapPool) {
        this(bitmapDecoder, gifDecoder, webpDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_FACTORY);
    }

    WebpBundleDecoder(e_2<g, Bitmap> bitmapDecoder,
                      e_2<InputStream, b_2> gifDecoder,
                      e_2<InputStream, c_2> webpDecoder,
                      b.a.a.u.i.o.c_2 bitmapPool,
                      ImageHeaderParserWrapper headerParser,
                      StreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.webpDecoder = webpDecoder;
        this.bitmapPool = bitmapPool;
        this.headerParser = headerParser;
        this.streamFactory = streamFactory;
    }

    @Override
    public m<WebpBundle> a(g source, int width, int height) throws IOException {
        // The temp buffer goes back to the pool in finally, even when decoding throws.
        a_2 byteArrayPool = a_2.c();
        byte[] tempBytes = byteArrayPool.b();
        WebpBundle bundleResult = null;

        try {
            bundleResult = decodeWithBytes(source, width, height, tempBytes);
        } finally {
            byteArrayPool.a(tempBytes);
        }

        // A null bundle gives a null resource rather than an empty one.
        return bundleResult != null ? new BundleResource(bundleResult) : null;
    }

    @Override
    public String getId() {
        if (cachedId == null) {
            // The order is gif, bitmap, webp. Changing it, or any decoder's id, changes this
            // decoder's id.
            cachedId = gifDecoder.getId() + bitmapDecoder.getId() + webpDecoder.getId();
        }
        return cachedId;
    }

    private WebpBundle decodeWithBytes(g source, int width, int height, byte[] bytes) throws IOException {
        // When source.b() is null, the source goes unchanged to the bitmap decoder and the temp
        // bytes are not used.
        return source.b() != null ? decodeBundle(source, width, height, bytes) : decodeBitmap(source, width, height);
    }

    private WebpBundle decodeBundle(g source, int width, int height, byte[] bytes) throws IOException {
        ImageHeaderParser.ImageType type;
        InputStream bis = streamFactory.wrapStream(source.b(), bytes);
        // Marking before parsing and resetting after lets the chosen decoder start from the first
        // byte.
        bis.mark(MARK_LIMIT);
        type = headerParser.getImageType(bis);
        bis.reset();
        WebpBundle result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGif(bis, width, height);
        }

        // 无法识别的类型按WebP解码
        if (result == null) {
            if (type == ImageHeaderParser.ImageType.UNKNOWN) {
                result = decodeWebp(bis, width, height);
            }
        }
        if (result == null) {
            // Reached for any other type, or when the gif or WebP decode returned null. The
            // wrapped stream is passed on together with source.a().
            result = decodeBitmap(new g(bis, source.a()), width, height);
        }
        return result;
    }

    private WebpBundle decodeWebp(InputStream bis, int width, int height) throws IOException {
        m<c_2> webpResource = webpDecoder.a(bis, width, height);
        // Null lets decodeBundle fall back to the bitmap decoder.
        return webpResource != null ? new WebpBundle(null, null, webpResource) : null;
    }

    private WebpBundle decodeGif(InputStream bis, int width, int height) throws IOException {
        WebpBundle result;
        m<b_2> gifResource = gifDecoder.a(bis, width, height);
        if (gifResource != null) {
            b_2 gifDrawable = gifResource.get();
            // Either branch sets exactly one resource, as WebpBundle requires.
            if (gifDrawable.f() > 1) {
                result = new WebpBundle(null, gifResource, null);
            } else {
                d_2 bitmapResource = new d_2(gifDrawable.e(), bitmapPool);
                result = new WebpBundle(bitmapResource, null, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private WebpBundle decodeBitmap(g source, int width, int height) throws IOException {
        m<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
        return bitmapResource != null ? new WebpBundle(bitmapResource, null, null) : null;
    }

    /**
     * Package-private seam for the second constructor; the public constructor uses a shared
     * default.
     */
    static class ImageHeaderParserWrapper {
        ImageHeaderParserWrapper() {
        }

        public ImageHeaderParser.ImageType getImageType(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    static class StreamFactory {
        StreamFactory() {
        }

        /**
         * bytesForMarking is the pooled buffer from a(), which returns it to the pool when a()
         * finishes.
         */
        public InputStream wrapStream(InputStream fromStream, byte[] bytesForMarking) {
            return new o(fromStream, bytesForMarking);
        }
    }
}
