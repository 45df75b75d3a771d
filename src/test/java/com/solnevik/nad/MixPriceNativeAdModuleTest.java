/*
 * Tests MixPriceNativeAdModule, which collects every child source, keeps the single highest-priced
 * ad and sends win and loss notices. It reuses PricedAd and Result from MixNativeAdModuleTest, and
 * each child is built from a tag whose uppercase form is its platform.
 */
package com.solnevik.nad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.solnevik.nad.MixNativeAdModuleTest.PricedAd;
import com.solnevik.nad.MixNativeAdModuleTest.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class MixPriceNativeAdModuleTest {

    /**
     * Emits one AdResult holding the ads in a fresh ArrayList, with the uppercased tag as platform
     * and the tag itself as tag.
     */
    private static Observable<MixNativeAdModule.AdResult> child(MixNativeAdModule mix, String tag, NativeAdData... ads) {
        return Observable.just(mix.new AdResult(tag.toUpperCase(), new ArrayList<>(Arrays.asList(ads)), tag));
    }

    @Test
    public void requestsAllAndKeepsHighestPrice() throws InterruptedException {
        MixPriceNativeAdModule mix = new MixPriceNativeAdModule();
        // B returns two ads, so the pick runs across all ads rather than one per child. The
        // runner-up price is C's 4, not bLow's 1, and the null child is ignored.
        PricedAd a = new PricedAd("A", 3), b = new PricedAd("B", 5), bLow = new PricedAd("B", 1), c = new PricedAd("C", 4);
        List<Observable<MixNativeAdModule.AdResult>> children = Arrays.asList(
                child(mix, "a", a), child(mix, "b", bLow, b), Observable.just((MixNativeAdModule.AdResult) null), child(mix, "c", c));
        Result result = new Result();
        // The price path delivers off the calling thread, so the result must be awaited.
        mix.loadAds(children, "a#b#c", 0, "", result);
        result.await();
        assertEquals("B", result.channel);
        assertSame(b, result.ads.get(0));
        // The winner hears its price and the runner-up's; each loser hears the price and tag that beat it.
        assertEquals(Collections.singletonList("win 5.0 4.0"), b.notices);
        assertEquals(Collections.singletonList("loss 5.0 b 203"), a.notices);
        assertEquals(Collections.singletonList("loss 5.0 b 203"), c.notices);
    }

    @Test
    public void unpricedAdsBidWithTheirTagPriceAndTiesKeepTheEarlier() throws InterruptedException {
        MixPriceNativeAdModule mix = new MixPriceNativeAdModule();
        // B has no price (-1) and C has zero, so both bid with the price their tag is given in the
        // last argument, while A bids its own 2.
        PricedAd a = new PricedAd("A", 2), b = new PricedAd("B", -1), c = new PricedAd("C", 0);
        Result result = new Result();
        // The last argument holds tag=price pairs joined by #; an entry without = does not stop
        // the others from applying. B and C tie at 2.5, and the earlier B wins with C's 2.5 as
        // second price.
        mix.loadAds(Arrays.asList(child(mix, "a", a), child(mix, "b", b), child(mix, "c", c)), "x", 0, "b=2.5#c=2.5#bad", result);
        result.await();
        assertSame(b, result.ads.get(0));
        assertEquals(Collections.singletonList("win 2.5 2.5"), b.notices);
        assertEquals(Collections.singletonList("loss 2.5 b 203"), c.notices);
    }

    @Test
    public void requestWithNoChildModuleFails() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        new MixPriceNativeAdModule().requestAd(activity, "TOPONSN#YLAD", "ch", "{TOPONSN:'1:2',YLAD:'3:4'}", 0, result, null);
        // This failure is checked by the message the module sets, and the channel is again the
        // joined platform string.
        assertEquals("没有广告", result.await().error.getMessage());
        assertEquals("TOPONSN#YLAD", result.channel);
    }
}
