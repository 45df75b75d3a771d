/*
 * Shared helpers for ad loaders: a callback that ignores results, colon-pair splitting, list
 * conversion into NativeAdData with an optional cap, manifest meta-data lookup and a shared
 * three-thread executor.
 */
package com.solnevik.nad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdUtils {

    /**
     * For calls that need a non-null listener but whose results are not wanted.
     */
    public static final AdLoadCallback EMPTY_LISTENER = new AdLoadCallback() {

        @Override
        public void onSuccess(String cat, List<NativeAdData> data) {

        }

        @Override
        public void onError(String cat, int code, Exception e) {

        }
    };

    /**
     * "a:b" gives [a, b], "a" gives [a, a] and "a::b" also [a, b] since a run of colons splits
     * once; "a:" gives just [a] as split drops trailing empties; null or empty gives null.
     */
    public static String[] splitPair(String v) {
        if (TextUtils.isEmpty(v))
            return null;
        if (!v.contains(":")) return new String[]{v, v};
        return v.split("[:]+");
    }

    public interface Converter<T, E> {
        E convert(T value);
    }


    public static <T> List<NativeAdData> convertListAll(List<T> adDtos, Converter<T, NativeAdData> converter) {
        return convertList(adDtos, converter, -1);
    }

    /**
     * limit caps the output, so 2 with 5 inputs gives 2 ads and 0 gives an empty list. -1 never
     * equals cnt, so everything is converted. A null or empty input returns null, not an empty
     * list.
     */
    public static <T> List<NativeAdData> convertList(List<T> adDtos, Converter<T, NativeAdData> converter, int limit) {
        if (adDtos == null || adDtos.isEmpty()) return null;
        List<NativeAdData> data = new ArrayList<NativeAdData>(adDtos.size());

        int cnt = 0;
        for (T adDto : adDtos) {
            if (limit == cnt) return data;
            data.add(converter.convert(adDto));
            cnt++;
        }
        return data;
    }

    /**
     * Null when the app's own package can't be found; metaData itself is null when the manifest
     * declares none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Fixed pool of three threads, a mutable static shared by all callers.
     */
    public static Executor executor = Executors.newFixedThreadPool(3);
}
