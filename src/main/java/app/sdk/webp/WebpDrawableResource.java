package app.sdk.webp;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

import com.bumptech.glide.integration.webp.c.c_2;

public class WebpDrawableResource extends DrawableResource<c_2> {
    public WebpDrawableResource(c_2 drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        // The drawable is stopped before l(). With no drawable, release does nothing and getSize()
        // returns 0.
        if (this.drawable != null) {
            this.drawable.stop();
            this.drawable.l();
        }

    }

    @Override
    public int getSize() {
        return this.drawable != null ? this.drawable.j() : 0;
    }
}
