/*
 * Builds Glide request builders that load a string model as an InputStream. StreamBundleDecoder
 * and WebpBundleDecoder decode that stream into a WebpBundle holding a gif, c_2 or bitmap
 * resource, and BundleTranscoder turns the bundle into a GlideDrawable. The decoder and transcoder
 * sit in static fields and are built once, on the first buildLoader call, from the application
 * context. After that every loader shares them. Each buildLoader call builds a fresh request
 * builder bound to the given context and stores it in a static field.
 */
package app.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import app.sdk.webp.BundleTranscoder;
import app.sdk.webp.StreamBundleDecoder;
import app.sdk.webp.WebpBundle;
import app.sdk.webp.WebpBundleDecoder;
import app.sdk.webp.WebpStreamDecoder;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableLoadProvider;
import com.bumptech.glide.load.resource.transcode.GlideBitmapDrawableTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDataLoadProvider;
import com.bumptech.glide.load.resource.bitmap.ImageVideoDataLoadProvider;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDataLoadProvider;

import java.io.InputStream;

public class ImageLoader {

    /**
     * Used both as the source decoder and, wrapped in FileToStreamDecoder, as the disk-cache
     * decoder, so fresh and cached data decode the same way.
     */
    static ResourceDecoder<InputStream, WebpBundle> streamDecoder;
    static ResourceTranscoder<WebpBundle, GlideDrawable> bundleTranscoder;
    private static GenericRequestBuilder<String, InputStream, WebpBundle, GlideDrawable> loader;

    /**
     * 安全的获取 RequestManager
     *
     * @param context 尽可能传入 Activity context
     * @return RequestManager
     */
    public static RequestManager getRequestManager(Context context) {
        try {
            // Glide.with can throw for some contexts; the catch retries with the application
            // context, whose requests follow the application's lifetime rather than the screen's.
            return Glide.with(context);
        } catch (Exception e) {
            return Glide.with(context.getApplicationContext());
        }
    }

    /**
     * 构造加载器
     */
    public static GenericRequestBuilder<String, InputStream, WebpBundle, GlideDrawable> buildLoader(Context context) {
        // 解码器与转码器只创建一次
        if (bundleTranscoder == null || streamDecoder == null) {
            // The application context keeps the shared decoders from holding the caller's context.
            Context applicationContext = context.getApplicationContext();
            BitmapPool bitmapPool = Glide.get(applicationContext).getBitmapPool();
            // Both bitmap providers share the pool and prefer ARGB_8888.
            StreamBitmapDataLoadProvider streamBitmapProvider = new StreamBitmapDataLoadProvider(bitmapPool, DecodeFormat.PREFER_ARGB_8888);
            FileDescriptorBitmapDataLoadProvider fileDescriptorBitmapProvider = new FileDescriptorBitmapDataLoadProvider(bitmapPool, DecodeFormat.PREFER_ARGB_8888);
            // Bitmap decoding uses the stream provider and falls back to the file-descriptor
            // provider; through StreamBundleDecoder the descriptor is null.
            ImageVideoDataLoadProvider imageVideoProvider = new ImageVideoDataLoadProvider(streamBitmapProvider, fileDescriptorBitmapProvider);
            GifDrawableLoadProvider gifProvider = new GifDrawableLoadProvider(applicationContext, bitmapPool);
            // Bitmap bundles become GlideBitmapDrawable through this transcoder; gif and c_2
            // bundles pass through BundleTranscoder unchanged.
            bundleTranscoder = new BundleTranscoder(new GlideBitmapDrawableTranscoder(applicationContext.getResources(), bitmapPool));
            ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder = imageVideoProvider.getSourceDecoder();
            ResourceDecoder<InputStream, GifDrawable> gifDecoder = gifProvider.getSourceDecoder();
            WebpStreamDecoder webpStreamDecoder = new WebpStreamDecoder(context);
            // Order of use inside the bundle decoder: gif for GIF headers, the WebP stream decoder
            // for unknown headers, and the bitmap decoder for everything else or when those return
            // null.
            WebpBundleDecoder bundleDecoder = new WebpBundleDecoder(bitmapDecoder, gifDecoder, webpStreamDecoder, bitmapPool);
            streamDecoder = new StreamBundleDecoder(bundleDecoder);
        }
        // SOURCE caching stores the original bytes via StreamEncoder, so each cache hit is decoded
        // again through streamDecoder at the requested size.
        loader = Glide.with(context)
                .using(Glide.buildStreamModelLoader(String.class, context), InputStream.class)
                .from(String.class)
                .as(WebpBundle.class)
                .transcode(bundleTranscoder, GlideDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .decoder(streamDecoder)
                .cacheDecoder(new FileToStreamDecoder<>(streamDecoder))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // The static loader is overwritten on every call, so the returned builder belongs to the
        // most recent context.
        return loader;
    }

    /**
     * 安全的获取 RequestManager
     *
     * @param fragment 尽可能传入 Fragment
     * @return RequestManager
     */
    public static RequestManager getRequestManager(Fragment fragment) {
        // Unlike the Context overload, this has no fallback if Glide.with throws.
        return Glide.with(fragment);
    }
}
