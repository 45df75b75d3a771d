/*
 * Runs all configured sources at once and keeps the ad with the highest price. zip waits for every
 * source's item and ranks each non-empty result by the price of its top ad. Each losing top ad
 * gets a loss event and the winner gets a final event. The winning result, or an error, is then
 * delivered on the main thread. isBidding returns true, so every source receives the full config
 * and a bidding flag.
 */
package com.solnevik.nad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MixPriceNativeAdModule extends MixNativeAdModule {

    @Override
    protected void loadAds(List<rx.Observable<AdResult>> list, final String tag, final int index, final String key, final AdLoadCallback callback) {

        if (callback == null)
            return;
        //并行拉广告，再比价
       rx.Observable.zip(list, new rx.functions.FuncN<AdResult>() {
            @Override
            public AdResult call(Object... objects) {
                if (objects == null || objects.length == 0)
                    return null;
                double sPrice = 0, nPrice = 0;
                JSONObject jprice = new JSONObject();
                // Builds a fallback price table from "#"-separated "tag=price" items: "a=1.5#b=2"
                // maps a to 1.5 and b to 2. An item with nothing after "=" throws, which stops
                // reading the remaining items.
                if (!TextUtils.isEmpty(key)) {
                    try {
                        String[] items = key.split("#");
                        for (String item : items) {
                            if (item.contains("=")) {
                                String[] vpair = item.split("=");
                                jprice.put(vpair[0], vpair[1]);
                            }

                        }
                    } catch (Throwable ex) {

                    }
                }
                NativeAdData ad = null;
                AdResult maxResult = null;

                // With top prices A=2, B=5 and C=3, A becomes current first. B then wins: A gets a
                // loss event with "5.0" and tag B, and sPrice becomes 2. C loses: sPrice becomes 3
                // and C gets "5.0" with tag B. Finally B's ad gets onEvent("5.0", "3.0"). Equal
                // prices keep the earlier result.
                for (Object result : objects) {
                    if (!(result instanceof AdResult)) {
                        continue;
                    }
                    AdResult chResult = ((AdResult) result);
                    List<NativeAdData> ads = chResult.ads;
                    if (ads == null || ads.isEmpty())
                        continue;
                    // Sorting puts each result's highest-priced ad first. It sorts the result's
                    // own list in place, and that list is what gets delivered.
                    ads = MixPriceNativeAdModule.sortByPrice(ads);
                    if (maxResult == null) {
                        ad = ads.get(0);
                        //第一个拉到的
                        nPrice = calculatePrice(jprice, ads.get(0), chResult.tag);
                        maxResult = chResult;
                    } else {
                        double cPrice = calculatePrice(jprice, ads.get(0), chResult.tag);
                        if (nPrice < cPrice) {
                            //切换 上报损耗
                            ad.onEventWithExtra(cPrice + "", chResult.tag, "203");
                            ad = ads.get(0);
                            sPrice = sPrice < nPrice ? nPrice : sPrice;
                            maxResult = chResult;
                            nPrice = cPrice;
                        } else {
                            sPrice = sPrice < cPrice ? cPrice : sPrice;
                            //比当前的价格底 上报损耗
                            ads.get(0).onEventWithExtra(nPrice + "", maxResult.tag, "203");
                        }
                    }

                }
                if (maxResult != null && ad != null) {
                    ad.onEvent(nPrice + "", sPrice + "");
                }
                return maxResult;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(tag, index, new RuntimeException(throwable.getMessage()));
                    }
                })
                .onErrorResumeNext(rx.Observable.empty())
                .onExceptionResumeNext(rx.Observable.empty())
                .subscribe(new rx.functions.Action1<AdResult>() {
                    @Override
                    public void call(AdResult result) {
                        if (result != null) {
                            callback.onSuccess(result.channelId, result.ads, null);
                        } else {
                            callback.onError(tag, index, new RuntimeException("没有广告"));
                        }
                    }
                });
    }

    /**
     * The ad's own positive price takes precedence; otherwise the table value for the tag is used,
     * which getDoubleValue gives as 0 when the tag is absent.
     */
    private double calculatePrice( JSONObject prices, NativeAdData ad, String key) {
        double price;
        if (ad.getPrice() > 0) {
            price = ad.getPrice();
        } else if (prices == null)
            price = 0;
        else {
            price = prices.getDoubleValue(key);
        }
        return price;
    }

    /**
     * Sorts the ads by price, highest first.
     */
    public static List<NativeAdData> sortByPrice(List<NativeAdData> list) {
        Collections.sort(list, new Comparator<NativeAdData>() {
            @Override
            public int compare(NativeAdData o1, NativeAdData o2) {
                if (o1.getPrice() < o2.getPrice()) {
                    return 1;
                } else if (o1.getPrice() == o2.getPrice()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return list;
    }

    @Override
    protected boolean isBidding() {
        return true;
    }
}
