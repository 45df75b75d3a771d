// Stand-in for the Glide WebP integration's drawable (not served for Glide 3): a still image made by the platform's decoder, which reads WebP; no animation renderer.
package com.bumptech.glide.integration.webp.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.InputStream;

public class c_2 extends GlideBitmapDrawable {
    private final Context context;

    c_2(Context context, Bitmap bitmap) {
        super(context.getResources(), bitmap);
        this.context = context;
    }

    /**
     * Decodes the stream; a stream the platform cannot decode throws IllegalArgumentException.
     */
    public static c_2 a(Context context, InputStream source) {
        Bitmap bitmap = BitmapFactory.decodeStream(source);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not a decodable image");
        }
        return new c_2(context, bitmap);
    }

    /**
     * Releases the bitmap.
     */
    public void l() {
        getBitmap().recycle();
    }

    /**
     * Size in bytes.
     */
    public int j() {
        return getBitmap().getAllocationByteCount();
    }

    /**
     * Each new drawable is a new c_2 over the same bitmap, so DrawableResource.get() gives every
     * view its own bounds.
     */
    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new c_2(context, getBitmap());
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
