/*
 * Decodes an ImageVideoWrapper into a WebpBundle by sniffing the image header. Each decode borrows
 * a byte array from ByteArrayPool and wraps the stream in a buffered stream that uses that array.
 * It marks the stream, reads the header type and resets, so the chosen decoder starts from the
 * first byte. GIF headers go to the gif decoder, unknown headers go to the c_2 stream decoder, and
 * any other type, or a null result, falls back to the bitmap decoder. The constructor with package
 * access lets the header parser and stream factory be replaced.
 */
package app.sdk.webp;

import android.graphics.Bitmap;

import com.bumptech.glide.util.ByteArrayPool;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.integration.webp.c.c_2;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class WebpBundleDecoder implements ResourceDecoder<ImageVideoWrapper, WebpBundle> {
    /**
     * The header parser must read no more than this many bytes before reset(), or the stream
     * cannot rewind to the start.
     */
    static final int MARK_LIMIT = 2048;
    /**
     * Shared, stateless defaults used by the public constructor.
     */
    private static final ImageHeaderParserWrapper DEFAULT_PARSER = new ImageHeaderParserWrapper();
    private static final StreamFactory DEFAULT_FACTORY = new StreamFactory();
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final ResourceDecoder<InputStream, c_2> webpDecoder;
    private final BitmapPool bitmapPool;
    private final ImageHeaderParserWrapper headerParser;
    private final StreamFactory streamFactory;
    /**
     * Built on the first getId call.
     */
    private String cachedId;

    public WebpBundleDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
                             ResourceDecoder<InputStream, GifDrawable> gifDecoder,
                             ResourceDecoder<InputStream, c_2> webpDecoder,
                             BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, webpDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_FACTORY);
    }

    WebpBundleDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
                      ResourceDecoder<InputStream, GifDrawable> gifDecoder,
                      ResourceDecoder<InputStream, c_2> webpDecoder,
                      BitmapPool bitmapPool,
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
    public Resource<WebpBundle> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        ByteArrayPool byteArrayPool = ByteArrayPool.get();
        // The borrowed array backs the buffered stream made in decodeBundle, so that stream must
        // not be used after decode returns.
        byte[] tempBytes = byteArrayPool.getBytes();
        WebpBundle bundleResult = null;

        try {
            bundleResult = decodeWithBytes(source, width, height, tempBytes);
        } finally {
            // Runs even when decoding throws, so the pooled array always goes back to the pool.
            byteArrayPool.releaseBytes(tempBytes);
        }

        // Null when no decoder produced a resource, so Glide treats the load as failed.
        return bundleResult != null ? new BundleResource(bundleResult) : null;
    }

    @Override
    public String getId() {
        if (cachedId == null) {
            // Joins the IDs in the order gif, bitmap, webp; changing that order changes every
            // cache key built from it.
            cachedId = gifDecoder.getId() + bitmapDecoder.getId() + webpDecoder.getId();
        }
        return cachedId;
    }

    private WebpBundle decodeWithBytes(ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        // When source.getStream() is null, the source goes unchanged to the bitmap decoder and the temp
        // bytes are not used.
        return source.getStream() != null ? decodeBundle(source, width, height, bytes) : decodeBitmap(source, width, height);
    }

    private WebpBundle decodeBundle(ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        ImageHeaderParser.ImageType type;
        // Wraps the source stream with the pooled bytes so mark and reset work for the header
        // check.
        InputStream bis = streamFactory.wrapStream(source.getStream(), bytes);
        bis.mark(MARK_LIMIT);
        // ImageHeaderParser reads only the first bytes of the stream to choose the type.
        type = headerParser.getImageType(bis);
        // Rewinds to the mark so the next decoder sees the whole image.
        bis.reset();
        WebpBundle result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGif(bis, width, height);
        }

        // 无法识别的类型按WebP解码
        if (result == null) {
            // Only an UNKNOWN header is tried with the c_2 decoder; JPEG, PNG and other known
            // types skip straight to the bitmap path.
            if (type == ImageHeaderParser.ImageType.UNKNOWN) {
                result = decodeWebp(bis, width, height);
            }
        }
        if (result == null) {
            // Reached for any other type, or when the gif or WebP decode returned null. The
            // wrapped stream is passed on together with source.getFileDescriptor().
            result = decodeBitmap(new ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }

    private WebpBundle decodeWebp(InputStream bis, int width, int height) throws IOException {
        Resource<c_2> webpResource = webpDecoder.decode(bis, width, height);
        // A null resource from the WebP stream decoder, which happens for failures other than
        // IOException, makes decodeBundle try the bitmap path.
        return webpResource != null ? new WebpBundle(null, null, webpResource) : null;
    }

    private WebpBundle decodeGif(InputStream bis, int width, int height) throws IOException {
        WebpBundle result;
        Resource<GifDrawable> gifResource = gifDecoder.decode(bis, width, height);
        if (gifResource != null) {
            GifDrawable gifDrawable = gifResource.get();
            // A GIF with more than one frame stays animated; a GIF with one frame becomes a plain
            // bitmap of its first frame.
            if (gifDrawable.getFrameCount() > 1) {
                result = new WebpBundle(null, gifResource, null);
            } else {
                // The BitmapResource is tied to the shared pool, so recycling the bundle returns
                // that frame to the pool.
                BitmapResource bitmapResource = new BitmapResource(gifDrawable.getFirstFrame(), bitmapPool);
                result = new WebpBundle(bitmapResource, null, null);
            }
        } else {
            result = null;
        }
        return result;
    }

    private WebpBundle decodeBitmap(ImageVideoWrapper source, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
        // A null bitmap result propagates up, so decode returns null.
        return bitmapResource != null ? new WebpBundle(bitmapResource, null, null) : null;
    }

    static class ImageHeaderParserWrapper {
        ImageHeaderParserWrapper() {
        }

        public ImageHeaderParser.ImageType getImageType(InputStream is) throws IOException {
            // A new parser is made for every stream, since each parser reads from the stream it is
            // given.
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.getType();
        }
    }

    static class StreamFactory {
        StreamFactory() {
        }

        /**
         * bytesForMarking is the pooled buffer from decode(), which returns it to the pool when decode()
         * finishes.
         */
        public InputStream wrapStream(InputStream fromStream, byte[] bytesForMarking) {
            // The wrapped stream buffers into the given array instead of allocating its own.
            return new RecyclableBufferedInputStream(fromStream, bytesForMarking);
        }
    }
}
