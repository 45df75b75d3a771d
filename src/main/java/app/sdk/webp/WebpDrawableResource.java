package app.sdk.webp;

import b.a.a.u.k.g.a_2;

import com.bumptech.glide.integration.webp.c.c_2;

public class WebpDrawableResource extends a_2<c_2> {
    public WebpDrawableResource(c_2 drawable) {
        super(drawable);
    }

    @Override
    public void a() {
        // The drawable is stopped before l(). With no drawable, release does nothing and b()
        // returns 0.
        if (this.a != null) {
            this.a.stop();
            this.a.l();
        }

    }

    @Override
    public int b() {
        return this.a != null ? this.a.j() : 0;
    }
}
