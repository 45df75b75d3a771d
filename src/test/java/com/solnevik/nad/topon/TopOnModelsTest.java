/*
 * Robolectric tests that wrap SDK ad objects in the TopOn models, bind them into views of a live
 * activity, click the views the SDK adds, and check the exact order of what gets reported. The
 * helper track gives each model a listener that appends its event type to the shared events list.
 * The SDK listener helpers append strings to that same list, so one assertion shows how the
 * caller's callbacks and the model's codes interleave. setUp re-initializes the registry and
 * builds a fresh activity whose content view is root; every host, splash and interstitial is
 * placed under that root.
 */
package com.solnevik.nad.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.solnevik.nad.AdModuleRegistry;
import com.solnevik.nad.NativeAdData;
import com.solnevik.nad.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnModelsTest {
    /**
     * One ordered log per test: Integer event types from track and Strings from the SDK listeners,
     * compared through toString. JUnit makes a new instance per test, so the log starts empty each
     * time.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // The Recorder's list is thrown away, so the only events asserted here are those that
        // track collects.
        AdModuleRegistry.init(RuntimeEnvironment.getApplication(), new TestAds.Recorder(new ArrayList<>()), "key");
        // setup() takes the activity through create, start and resume, so the views added below
        // sit in a shown window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        // root becomes the child of android.R.id.content, so anything the interstitial adds to
        // content later comes after it.
        activity.setContentView(root);
    }

    /** Records the ad's event codes with the SDK listener calls. */
    private <T extends NativeAdData> T track(T ad) {
        // Only the type argument is kept; platform, tag and data are dropped.
        ad.setAdListener((platform, tag, type, data) -> events.add(type));
        return ad;
    }

    private TopOnAdModel nativeAd(ATNativeMaterial material) {
        // Every native test uses placement p1, network firm id 8 and false as the third NativeAd
        // argument; the express test passes true.
        return track(new TopOnAdModel("p1", new NativeAd(new ATAdInfo(8), material, false)));
    }

    /** A host layout in parent with a child slot per tag. */
    private FrameLayout host(ViewGroup parent, String... tags) {
        // Each slot is found again with findViewWithTag, so a tag the model looks for must be
        // passed here, or that slot is absent.
        FrameLayout host = new FrameLayout(activity);
        for (String tag : tags) {
            FrameLayout slot = new FrameLayout(activity);
            slot.setTag(tag);
            host.addView(slot);
        }
        // The host must already have a parent before the bind, because the first test checks that
        // adView takes the host's index in that parent.
        parent.addView(host);
        return host;
    }

    /** The stand-in SDK adds its close button last. */
    private static View closeButton(ViewGroup adView) {
        // Only meaningful after a bind; on an empty group getChildAt(-1) returns null.
        return adView.getChildAt(adView.getChildCount() - 1);
    }

    @Test
    public void materialWithTitleImageAndLogoBitmap() {
        ATNativeMaterial material = new ATNativeMaterial();
        material.title = "Title";
        material.mainImageUrl = "https://img/1.png";
        material.adLogo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        TopOnAdModel ad = nativeAd(material);
        FrameLayout host = host(root, "ad_source_icon", "ad_click");
        ad.bindClickListener(host, null);
        // The ATNativeAdView takes the host's place and holds the host.
        assertSame(ad.adView, root.getChildAt(0));
        assertSame(host, ad.adView.getChildAt(0));
        ViewGroup logo = host.findViewWithTag("ad_source_icon");
        assertEquals(View.VISIBLE, logo.getVisibility());
        // assertSame shows that the ImageView's drawable wraps the very Bitmap set on the
        // material.
        assertSame(material.adLogo, ((BitmapDrawable) ((ImageView) logo.getChildAt(0)).getDrawable()).getBitmap());
        assertEquals("Title https://img/1.png", ad.getDisplayTitle() + " " + ad.getImageUrl());
        // The click goes to the "ad_click" slot, not to the host, and is followed by the close
        // button, so the list holds exactly three entries.
        host.findViewWithTag("ad_click").performClick();
        closeButton(ad.adView).performClick();
        assertEquals("[2, 3, 0]", events.toString());
        // canClose destroys the SDK ad: its clicks report nothing more.
        ad.canClose();
        host.findViewWithTag("ad_click").performClick();
        assertEquals("[2, 3, 0]", events.toString());
    }

    @Test
    public void materialWithOnlyLogoView() {
        ATNativeMaterial material = new ATNativeMaterial();
        material.descriptionText = "Desc";
        material.adLogoView = new View(activity);
        // addView throws when a view still has a parent, so the assertion further down shows the
        // model detached the logo from this throwaway layout.
        new FrameLayout(activity).addView(material.adLogoView);
        TopOnAdModel ad = nativeAd(material);
        // This adView is built by the test and already sits in root, unlike the first test, where
        // the bind wraps the host.
        ATNativeAdView fromLayout = new ATNativeAdView(activity);
        root.addView(fromLayout);
        FrameLayout host = host(fromLayout, "ad_source_icon");
        ad.bindClickListener(host, null);
        // A host already in an ATNativeAdView keeps it; the logo view leaves its old parent.
        assertSame(fromLayout, ad.adView);
        assertSame(host.findViewWithTag("ad_source_icon"), material.adLogoView.getParent());
        // No title: the description stands in. No "ad_click" child: the host takes the clicks.
        assertEquals("Desc", ad.getDisplayTitle());
        host.performClick();
        // No close click is made here, so the list stops after two entries.
        assertEquals("[2, 3]", events.toString());
    }

    @Test
    public void decoratingAnotherHostReplacesTheFirst() {
        TopOnAdModel ad = nativeAd(new ATNativeMaterial());
        // Both hosts are siblings in root, so after the first decorate, root holds adView in
        // first's place.
        FrameLayout first = host(root);
        FrameLayout second = host(root);
        ad.decorateView(first);
        // second's parent already holds adView: adView now holds second alone.
        ad.decorateView(second);
        assertEquals(1, ad.adView.getChildCount());
        assertSame(second, ad.adView.getChildAt(0));
        assertSame(root, ad.adView.getParent());
    }

    @Test
    public void materialWithVideoUrl() {
        ATNativeMaterial material = new ATNativeMaterial();
        material.videoUrl = "https://video/1.mp4";
        TopOnAdModel ad = nativeAd(material);
        // Only the video slot is given, so the bind has nowhere to put a logo or a click target.
        FrameLayout host = host(root, "ttm_video_media");
        ad.bindClickListener(host, null);
        ViewGroup media = host.findViewWithTag("ttm_video_media");
        assertTrue(media.getChildAt(0) instanceof VideoView);
        // The SDK's own media view wins over the url, and a new bind clears the slot first.
        material.adMediaView = new View(activity);
        ad.bindClickListener(host, null);
        // A count of 1 shows the VideoView from the first bind was removed and not left beside the
        // new view.
        assertEquals(1, media.getChildCount());
        assertSame(material.adMediaView, media.getChildAt(0));
    }

    @Test
    public void expressAdSharesOneViewAndReportsExposureAndClose() {
        // Built with network firm id 0 and true as the third argument, unlike the native helper.
        TopOnAdExpressModel ad = track(new TopOnAdExpressModel("p1", new NativeAd(new ATAdInfo(0), new ATNativeMaterial(), true)));
        View view = ad.createView(activity);
        // The overlay call with a null second argument returns the same instance createView made.
        assertSame(view, ad.createOverlayView(activity, null));
        root.addView(view);
        // Binding root is possible because the view was added to root on the line before.
        ad.bindClickListener(root, null);
        closeButton(ad.adView).performClick();
        // No click on the ad itself, so only two entries.
        assertEquals("[2, 0]", events.toString());
    }

    private ATSplashExListener splashListener() {
        // Deeplink and download-confirm callbacks log nothing, so they never show in the asserted
        // lists.
        return new ATSplashExListener() {
            public void onAdLoaded(boolean isTimeout) { events.add("loaded"); }
            public void onAdLoadTimeout() { events.add("timeout"); }
            public void onNoAdError(AdError adError) { events.add("noad"); }
            public void onAdShow(ATAdInfo info) { events.add("show"); }
            public void onAdClick(ATAdInfo info) { events.add("click"); }
            public void onAdDismiss(ATAdInfo info, ATSplashAdExtraInfo extra) { events.add("dismiss"); }
            public void onDeeplinkCallback(ATAdInfo info, boolean ok) { }
            public void onDownloadConfirm(Context c, ATAdInfo info, ATNetworkConfirmInfo confirm) { }
        };
    }

    @Test
    public void splashThatLoads() {
        // The model and the SDK ad share the placement sp1.
        TopOnSplashModel ad = track(new TopOnSplashModel("sp1", new ATSplashAd(activity, "sp1")));
        ad.loadSplash(activity, "sp1", splashListener());
        ad.bindView(root);
        // The splash is root's first child because root has no other children in this test.
        ViewGroup splash = (ViewGroup) root.getChildAt(0);
        // First the splash body is clicked, then its first child, which dismisses it.
        splash.performClick();
        splash.getChildAt(0).performClick();
        // The caller's listener hears each event first; the dismiss reloads the splash.
        assertEquals("[loaded, show, 2, click, 3, -3, loaded, dismiss, -3]", events.toString());
        // A ready ad answers at once.
        ad.loadSplash(activity, "sp1", splashListener());
        // Index 9 is the first entry after the nine asserted above, so this is the new listener's
        // first callback, logged before loadSplash returned.
        assertEquals("loaded", events.get(9));
    }

    @Test
    public void splashThatFails() {
        // An empty placement fails inside loadSplash itself, with no view bound.
        TopOnSplashModel ad = track(new TopOnSplashModel("", new ATSplashAd(activity, "")));
        ad.loadSplash(activity, "", splashListener());
        assertEquals("[noad, -3]", events.toString());
    }

    private ATInterstitialListener screenListener() {
        // The three video callbacks log nothing.
        return new ATInterstitialListener() {
            public void onInterstitialAdLoaded() { events.add("loaded"); }
            public void onInterstitialAdLoadFail(AdError adError) { events.add("fail"); }
            public void onInterstitialAdClicked(ATAdInfo info) { events.add("click"); }
            public void onInterstitialAdShow(ATAdInfo info) { events.add("show"); }
            public void onInterstitialAdClose(ATAdInfo info) { events.add("close"); }
            public void onInterstitialAdVideoStart(ATAdInfo info) { }
            public void onInterstitialAdVideoEnd(ATAdInfo info) { }
            public void onInterstitialAdVideoError(AdError adError) { }
        };
    }

    /** The interstitial the stand-in SDK laid over the activity's content. */
    private ViewGroup shownScreen() {
        // root is the first child of content, so the last child is whatever the interstitial added
        // after it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The qualifiers give a 360dp-wide screen at xxhdpi, density 3, so it is 1080 px wide and the
     * widths below are in pixels.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void interstitialShownAndClosed() {
        TopOnScreenModel ad = track(new TopOnScreenModel("sn1", new ATInterstitial(activity, "sn1")));
        ad.loadInterstitial(activity, "sn1", screenListener());
        // The show happens here, on attach, not at load: "show" follows "loaded" only after this
        // call.
        ad.onActivityAttached(activity);
        // 1080 px at density 3, less 40dp.
        assertEquals(960, shownScreen().getLayoutParams().width);
        // The screen's first child closes it.
        shownScreen().getChildAt(0).performClick();
        // The second "loaded" comes before "close": the reload's answer reaches the caller's
        // listener ahead of the close that caused it.
        assertEquals("[loaded, show, 2, loaded, close, 0]", events.toString());
        // Reloaded after the close: a new load answers at once, and the new ad reports its exposure.
        ad.loadInterstitial(activity, "sn1", screenListener());
        // Index 6 is the first entry after the six asserted above.
        assertEquals("loaded", events.get(6));
        ad.onActivityAttached(activity);
        // Entries 7 and 8 are the new show and the model's code that follows it.
        assertEquals("[show, 2]", events.subList(7, 9).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void interstitialWidthFallsBackTo280WithoutActivity() {
        // No track here: only the width is checked, not events.
        TopOnScreenModel ad = new TopOnScreenModel("sn1", new ATInterstitial(activity, "sn1"));
        // With a null activity given at load, the later show uses 280 px even though
        // onActivityAttached passes a real activity; with an activity at load the width is 960, as
        // in the test above.
        ad.loadInterstitial(null, "sn1", screenListener());
        ad.onActivityAttached(activity);
        assertEquals(280, shownScreen().getLayoutParams().width);
    }
}
