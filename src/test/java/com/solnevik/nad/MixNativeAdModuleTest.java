/*
 * Tests MixNativeAdModule, which tries its child ad sources in order and delivers the first one
 * that yields ads. loadAds takes a list of RxJava Observables of AdResult, which the test builds
 * directly: a null result, an empty one, a real one, and a lazy one that records whether it was
 * ever subscribed. PricedAd and Result are shared with the price module test, and Result.await
 * runs the main Looper until a callback lands.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MixNativeAdModuleTest {

    /** A loaded ad with a price; records the auction's notices it gets. */
    static class PricedAd extends NativeAdData<Object> {
        final double price;
        final List<String> notices = new ArrayList<>();

        PricedAd(String platform, double price) {
            super(platform, false, "id", null);
            this.price = price;
        }

        @Override public double getPrice() { return price; }
        /**
         * Loss notices carry the winning price, the winner's tag and a code; win notices carry the
         * winner's price and the second price.
         */
        @Override public void onEventWithExtra(String price, String tag, String code) { notices.add("loss " + price + " " + tag + " " + code); }
        @Override public void onEvent(String price, String secondPrice) { notices.add("win " + price + " " + secondPrice); }
        @Override public boolean isReady() { return true; }
        @Override protected String getRawTitle() { return ""; }
        @Override public String getDescription() { return ""; }
        @Override public String getImageUrl() { return ""; }
        @Override public String getBody() { return ""; }
        @Override public boolean isPrefetched() { return false; }
    }

    /** Keeps the last success or error. */
    static class Result extends AdLoadCallback {
        String channel;
        List<NativeAdData> ads;
        Exception error;

        @Override public void onSuccess(String cat, List<NativeAdData> list) { channel = cat; ads = list; }
        @Override public void onError(String cat, int code, Exception e) { channel = cat; error = e; }

        /** Runs the main Looper until a result or error arrives (results pass the io and main threads). */
        Result await() throws InterruptedException {
            // Polls up to 500 times, 10 ms apart, so a missing callback fails the test after about
            // 5 seconds instead of hanging it.
            for (int i = 0; i < 500 && ads == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void deliversFirstChildChannelWithAdsAndRequestsNoFurther() {
        MixNativeAdModule mix = new MixNativeAdModule();
        NativeAdData ad = new PricedAd("B", 1);
        final boolean[] thirdAsked = {false};
        // The order is deliberate: a null result, then an empty list from A, then B's single ad,
        // then a callable that records whether it ran.
        List<Observable<MixNativeAdModule.AdResult>> children = Arrays.asList(
                Observable.just((MixNativeAdModule.AdResult) null),
                Observable.just(mix.new AdResult("A", Collections.<NativeAdData>emptyList(), "a")),
                Observable.just(mix.new AdResult("B", Collections.singletonList(ad), "b")),
                Observable.fromCallable(new Callable<MixNativeAdModule.AdResult>() {
                    @Override
                    public MixNativeAdModule.AdResult call() {
                        thirdAsked[0] = true;
                        return null;
                    }
                }));
        Result result = new Result();
        // The null and empty results are skipped and B's ads end the sequence, so the fourth
        // source is never subscribed; the result is asserted straight away, with no await.
        mix.loadAds(children, "a#b#c", 0, "ch", result);
        assertEquals("B", result.channel);
        assertSame(ad, result.ads.get(0));
        assertFalse(thirdAsked[0]);

        Result none = new Result();
        // When no child has ads, onError gets the full tag string as channel and onSuccess is
        // never called, so ads stays null.
        mix.loadAds(children.subList(0, 2), "a#b", 0, "ch", none);
        assertEquals("a#b", none.channel);
        assertNull(none.ads);
    }

    @Test
    public void requestFindsNoChildModuleAndFails() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        // The config names both platforms, but neither finds a module, so the request fails with a
        // plain RuntimeException, and the channel reported is the joined platform string.
        new MixNativeAdModule().requestAd(activity, "TOPONSN#YLAD", "ch", "{TOPONSN:'1:2',YLAD:'3:4'}", 0, result, null);
        assertEquals(RuntimeException.class, result.await().error.getClass());
        assertEquals("TOPONSN#YLAD", result.channel);
        assertNull(result.ads);
    }
}
