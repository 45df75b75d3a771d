/*
 * Renders a TopOn (AnyThink SDK) native ad into the host's own layout. bindClickListener reports
 * exposure, then wraps the layout in an ATNativeAdView through decorateView. It places the
 * ad-source logo in the child tagged "ad_source_icon" and fills the child tagged "ttm_video_media"
 * with media. The view tagged "ad_click", or the whole container, is declared as the click view
 * before the ad is rendered and prepared. Impressions, clicks and the close button feed the base
 * reporting. canClose destroys the SDK ad before it defers to the base class.
 */
package com.solnevik.nad.topon;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.solnevik.nad.NativeAdData;
import com.solnevik.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class TopOnAdModel extends NativeAdData<NativeAd> {
    ATNativeAdView adView;
    ATNativeMaterial adMaterial;

    public TopOnAdModel(String posId, NativeAd ad) {
        super("TOPON", true, posId, ad);
        adMaterial = data.getAdMaterial();
        data.setVideoMute(true);
    }

    /**
     * 填充广告视频
     */
    private void fillVideo(View rootView) {
        // Found by tag inside adView. Without that holder, no video is shown.
        ViewGroup mediaLayout = rootView.findViewWithTag("ttm_video_media");
        if (mediaLayout == null) {
            return;
        }
        // Cleared first, so binding again does not stack media views.
        mediaLayout.removeAllViews();
        //填充视频类型的广告 ，需要尝试获取视频控件，自建播放器加载视频
        View mediaView = adMaterial.getAdMediaView(mediaLayout);
        // The SDK's own media view comes first. A VideoView on the material's URL is the fallback,
        // and no video is shown if there is no URL.
        if (mediaView != null) {
            //尝试从广告素材中获取存在的视频控件
            ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mediaView.setLayoutParams(adLayoutParams);
            mediaLayout.addView(mediaView, adLayoutParams);
        }else if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getVideoUrl())) {
            //创建视频布局
            VideoView videoView = new VideoView(rootView.getContext());
            //播放视频
            videoView.setVideoURI(Uri.parse(adMaterial.getVideoUrl()));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                }
            });
            // Playback starts at once, and the player was muted through the SDK only for the SDK's
            // own view.
            videoView.start();
            ViewGroup.LayoutParams adLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            videoView.setLayoutParams(adLayoutParams);
            mediaLayout.addView(videoView, adLayoutParams);
        }
    }

    @Override
    public void bindClickListener(View containerView, final View.OnClickListener clickListener) {
        if (containerView == null) {
            return;
        }
        // Exposure is reported before any wrapping. It is still reported if the method later
        // returns because adView is null.
        reportExposure(containerView);

        // A child tagged "gdt_wrapper" is wrapped first when it exists.
        View gdtWrapper = containerView.findViewWithTag("gdt_wrapper");
        if (gdtWrapper != null) {
            decorateView(gdtWrapper);
        }
        // The container is wrapped only when no wrapper was found and the container has a parent.
        // A detached container with no wrapper leaves adView null and stops below.
        if (adView == null && containerView.getParent() != null) {
            decorateView(containerView);
        }
        if (adView == null) {
            return;
        }
        data.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//展示
                //记录展示上报
                reportExposure(null);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {//点击
                //记录点击上报
                reportClick(atNativeAdView);
            }
        });
        //关闭
        data.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                notifyEvent(EVENT_CLOSE_CODE);

            }
        });
        //Declare the clickable View for the Ad Component
        ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
        // The logo holder is searched in adView, while the click view is searched in the
        // container.
        ViewGroup imgAdLogoLayout = adView.findViewWithTag("ad_source_icon");
        View clickView = containerView.findViewWithTag("ad_click");
        if (clickView == null) {
            clickView = containerView;
        }
        if (imgAdLogoLayout != null) {
            imgAdLogoLayout.removeAllViews();
            // Hidden until one of the branches below puts a logo in it.
            imgAdLogoLayout.setVisibility(View.INVISIBLE);
            // getAdLogoDrawable returns null on every path, so the material branch below chooses
            // the logo.
            Drawable drawable = getAdLogoDrawable();
            if (drawable != null) {
                ATNativeImageView iv = new ATNativeImageView(containerView.getContext());
                imgAdLogoLayout.addView(iv);
                iv.setImageDrawable(drawable);
                atNativePrepareInfo.setAdLogoView(iv);
                imgAdLogoLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(0, 0);
                flp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                flp.leftMargin = DimenUtils.dp2px(containerView.getContext(), 15);
                flp.bottomMargin = DimenUtils.dp2px(containerView.getContext(), 5);
                atNativePrepareInfo.setChoiceViewLayoutParams(flp);
            } else if (adMaterial != null) {
                // Order of choice: the choice-icon URL, then the logo bitmap, then the SDK's logo
                // view.
                View adLogoView = adMaterial.getAdLogoView();
                if (!TextUtils.isEmpty(adMaterial.getAdChoiceIconUrl())) {
                    ATNativeImageView iv = new ATNativeImageView(containerView.getContext());
                    imgAdLogoLayout.addView(iv);
                    iv.setImage(adMaterial.getAdChoiceIconUrl());
                    atNativePrepareInfo.setAdLogoView(iv);
                    imgAdLogoLayout.setVisibility(View.VISIBLE);

                } else if (adMaterial.getAdLogo() != null) {
                    ATNativeImageView iv = new ATNativeImageView(containerView.getContext());
                    imgAdLogoLayout.addView(iv);
                    iv.setImageBitmap(adMaterial.getAdLogo());
                    atNativePrepareInfo.setAdLogoView(iv);
                    imgAdLogoLayout.setVisibility(View.VISIBLE);

                } else if (adLogoView != null) {
                    //add logo view to your container.
                    imgAdLogoLayout.setVisibility(View.VISIBLE);
                    // A view can have only one parent, so it is detached before addView, which
                    // would otherwise throw IllegalStateException.
                    if (adLogoView.getParent() != null) {
                        ((ViewGroup) adLogoView.getParent()).removeView(adLogoView);
                    }
                    imgAdLogoLayout.addView(adLogoView);
                    atNativePrepareInfo.setAdLogoView(adLogoView);
                }

                // These layout params are set whether or not a logo was found. They place the
                // choice view at the bottom left, with 15dp left and 5dp bottom margins.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                flp.leftMargin = DimenUtils.dp2px(containerView.getContext(), 15);
                flp.bottomMargin = DimenUtils.dp2px(containerView.getContext(), 5);
                atNativePrepareInfo.setChoiceViewLayoutParams(flp);
            }
        }

        //给视频填充广告
        fillVideo(adView);

        clickView.setOnTouchListener(null);
        // Only one view is declared clickable: the tagged one or the container.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(clickView);
        atNativePrepareInfo.setClickViewList(clickViewList);

        // The first child of adView is the host layout that decorateView placed there.
        data.renderAdContainer(adView, adView.getChildAt(0));
        data.prepare(adView, atNativePrepareInfo);
        registerActivityCallback(containerView.getContext());
    }

    /**
     * 获取对应广告的标识，目前没有可用的标识图片，总是返回null
     */
    public Drawable getAdLogoDrawable() {
        if (data == null || data.getAdInfo() == null) {
            return null;
        }
        String brandingImg = null;
        switch (data.getAdInfo().getNetworkFirmId()) {
            case 22:
                brandingImg = "BAIDU";
                break;
            case 8:
                brandingImg = "JRTT";
                break;
            case 28:
                brandingImg = "KW";
                break;
            case 15:
                brandingImg = "GDTV2";
                break;
        }
        TextUtils.isEmpty(brandingImg);
        return null;
    }

    @Override
    public boolean canClose() {
        // The SDK ad is destroyed every time this is asked, whatever the base class then answers.
        data.destory();
        return super.canClose();
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public String getDescription() {
        return adMaterial == null ? null : adMaterial.getDescriptionText();
    }

    @Override
    public String getImageUrl() {
        return adMaterial == null ? null : adMaterial.getMainImageUrl();
    }

    @Override
    public String getBody() {
        // The cached material is checked, but the URL is read from the ad's current material.
        return adMaterial == null ? null : data.getAdMaterial().getMainImageUrl();
    }

    @Override
    protected String getRawTitle() {
        if (adMaterial == null) {
            return null;
        }
        String ret = adMaterial.getTitle();
        // An empty title falls back to the description text.
        if (TextUtils.isEmpty(ret)) {
            ret = adMaterial.getDescriptionText();
        }
        return ret;
    }

    /**
     * 修整view
     */
    @Override
    public View decorateView(View newView) {
        if (newView == null) {
            return null;
        }
        // A view already inside an ATNativeAdView adopts that view as adView, and the tree is left
        // unchanged.
        if (newView.getParent() instanceof ATNativeAdView) {
            adView = (ATNativeAdView) newView.getParent();
            return adView;
        } else {
            if (adView == null) {
                adView = new ATNativeAdView(newView.getContext());
            }
            // Already wrapped by this adView, so there is nothing to move.
            if (newView.getParent() == adView) {
                return adView;
            }
            // adView holds one host view: an earlier one is taken out first.
            adView.removeAllViews();
            ViewParent oldParent = newView.getParent();//原来的父控件

            // A detached view is simply put inside adView, and adView itself is not attached
            // anywhere here.
            if (newView.getParent() == null) {//newView添加到adView
                adView.addView(newView);
            } else {//adView 替换newView
                // Otherwise adView takes the view's place in its old parent.
                ViewGroup pointGroup = (ViewGroup) newView.getParent();
                pointGroup.removeView(newView);
                if (pointGroup instanceof ATNativeAdView) {//添加到当前View 的上一级
                    pointGroup = (ViewGroup) pointGroup.getParent().getParent();
                    pointGroup.removeView((View) oldParent);
                }
                adView.addView(newView);
                if (adView.getParent() != pointGroup) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // addView without an index appends, so adView goes to the end of the old
                    // parent, not to the view's former position.
                    pointGroup.addView(adView);
                }
            }
            return adView;
        }
    }

    @Override
    public boolean isReady() {
        // Ready once the SDK gave its material.
        return adMaterial != null;
    }

    @Override
    public boolean isPrefetched() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
