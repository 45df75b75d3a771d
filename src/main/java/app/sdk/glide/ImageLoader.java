package app.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import app.sdk.webp.BundleTranscoder;
import app.sdk.webp.StreamBundleDecoder;
import app.sdk.webp.WebpBundle;
import app.sdk.webp.WebpBundleDecoder;
import app.sdk.webp.WebpStreamDecoder;

import b.a.a.h;
import b.a.a.l;
import b.a.a.q;
import b.a.a.u.e_2;
import b.a.a.u.i.o.c_2;
import b.a.a.u.j.g;
import b.a.a.u.j.o;
import b.a.a.u.k.g.b_2;
import b.a.a.u.k.k.f_2;

import com.bumptech.glide.load.resource.bitmap.n;
import com.bumptech.glide.load.resource.bitmap.p;

import java.io.InputStream;

public class ImageLoader {

    static e_2<InputStream, WebpBundle> streamDecoder;
    static f_2<WebpBundle, b_2> bundleTranscoder;
    private static h<String, InputStream, WebpBundle, b_2> loader;

    /**
     * 安全的获取 RequestManager
     *
     * @param context 尽可能传入 Activity context
     * @return RequestManager
     */
    public static q getRequestManager(Context context) {
        // If the call with the given context throws, it is retried once with the application
        // context; a second exception reaches the caller.
        try {
            return l.d(context);
        } catch (Exception e) {
            return l.d(context.getApplicationContext());
        }
    }

    /**
     * 构造加载器
     */
    public static h<String, InputStream, WebpBundle, b_2> buildLoader(Context context) {
        // 解码器与转码器只创建一次
        if (bundleTranscoder == null || streamDecoder == null) {
            // Built from the application context and kept in statics, so they outlive any Activity
            // passed in. If either one is null, both are rebuilt.
            Context applicationContext = context.getApplicationContext();
            c_2 provider = l.a(applicationContext).e();
            // Both bitmap decoders share provider and prefer ARGB_8888.
            p streamBitmapDecoder = new p(provider, b.a.a.u.a_2.PREFER_ARGB_8888);
            com.bumptech.glide.load.resource.bitmap.h fileDescriptorBitmapDecoder = new com.bumptech.glide.load.resource.bitmap.h(provider, b.a.a.u.a_2.PREFER_ARGB_8888);
            n bitmapBitmapDecoder = new n(streamBitmapDecoder, fileDescriptorBitmapDecoder);
            b.a.a.u.k.i.c_2 streamGifDecode = new b.a.a.u.k.i.c_2(applicationContext, provider);
            bundleTranscoder = new BundleTranscoder(new b.a.a.u.k.k.e_2(applicationContext.getResources(), provider));
            e_2<g, Bitmap> bitmapDecoder = bitmapBitmapDecoder.d();
            e_2<InputStream, b.a.a.u.k.i.b_2> gifDcoder = streamGifDecode.d();
            WebpStreamDecoder webpStreamDecoder = new WebpStreamDecoder(context);
            WebpBundleDecoder wrapper = new WebpBundleDecoder(bitmapDecoder, gifDcoder, webpStreamDecoder, provider);
            streamDecoder = new StreamBundleDecoder(wrapper);
        }
        // The chain is rebuilt on every call with the given context and overwrites the static
        // loader; only the decoders above are reused.
        loader = l.d(context)
                .a(l.b(String.class, context), InputStream.class)
                .a(String.class)
                .a(WebpBundle.class)
                .a(bundleTranscoder, b_2.class)
                .a(new o())
                .b(streamDecoder)
                .a(new b.a.a.u.k.h.c_2(streamDecoder))
                .a(b.a.a.u.i.c_2.SOURCE);
        return loader;
    }

    /**
     * 安全的获取 RequestManager
     *
     * @param fragment 尽可能传入 Fragment
     * @return RequestManager
     */
    public static q getRequestManager(Fragment fragment) {
        // Unlike the Context overload, there is no fallback here: an exception reaches the caller.
        return l.a(fragment);
    }
}
