/*
 * Loads one ad adapter for each advertising code in the online configuration and keeps all of them
 * in one shared map keyed by lowercased code. initAdvertAdapters runs only once per factory. It
 * builds an AdapterParams holding the class name prefix, the required base class and the map.
 * collectAdCodes merges the codes of the five ad types into an ordered list without repeats, and
 * instantiateAdapters turns each code into a class by name and stores a new instance. getAdapters
 * returns that same map, which stays empty until initAdvertAdapters has run.
 */
package com.drateno.advert.factory;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Yodo1AdvertAdapterFactory {

    private static Yodo1AdvertAdapterFactory instance;
    /**
     * instantiateAdapters fills this map in place through AdapterParams.adapterMap, so the map
     * getAdapters returns is this same object; a later adapter with the same lowercased code
     * replaces an earlier one.
     */
    private Map<String, AdapterAdvertBase> adapters = new HashMap<>();
    private boolean initialized = false;

    private Yodo1AdvertAdapterFactory() { }

    private List<String> collectAdCodes(Context context, AdapterParams params) {
        List<AdsConfigEntity> interstitialAdCodesList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        List<AdsConfigEntity> videoAdCodesList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        List<AdsConfigEntity> bannerAdCodesList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        List<AdsConfigEntity> nativeAdCodesList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        List<AdsConfigEntity> splashAdCodesList = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        // Codes are gathered in a fixed order (interstitial, video, banner, native, splash), and
        // that order decides which adapters are instantiated first.
        List<AdsConfigEntity> advertCodesConfigList = new ArrayList<>();
        advertCodesConfigList.addAll(interstitialAdCodesList);
        advertCodesConfigList.addAll(videoAdCodesList);
        advertCodesConfigList.addAll(bannerAdCodesList);
        advertCodesConfigList.addAll(nativeAdCodesList);
        advertCodesConfigList.addAll(splashAdCodesList);

        List<String> advertCodes = new ArrayList<>();
        for (int i = 0; i < advertCodesConfigList.size(); i++) {
            advertCodes.add(advertCodesConfigList.get(i).getAdvertCode());
        }

        YLog.d("[Yodo1AdvertAdapterFactory] isTestModule: " + AdvertUtils.isTestModule(context));

        // In test mode with test ads enabled, every configured code is dropped and only the
        // "drateno" adapter is loaded.
        if (AdvertUtils.isTestModule(context) && AdvertUtils.isTestAdEnabled()) {
            advertCodes.clear();

            advertCodes.add("drateno");

            YLog.d("[Yodo1AdvertAdapterFactory] 已添加Yodo1测试广告");
        } else {
            // LinkedHashSet drops repeats while keeping first-seen order: interstitial [A, B] plus
            // video [B, C] gives [A, B, C], so each adapter class is loaded once.
            LinkedHashSet<String> uniqueCodes = new LinkedHashSet<>(advertCodes.size());
            uniqueCodes.addAll(advertCodes);
            advertCodes.clear();
            advertCodes.addAll(uniqueCodes);

            YLog.d("[Yodo1AdvertAdapterFactory] getAdCodesList " + advertCodes.toString());
        }
        return advertCodes;
    }

    private void instantiateAdapters(Context context, AdapterParams params) {
        List<String> list = collectAdCodes(context, params);

        for (int i = 0; i < list.size(); i++) {
            Class adapter;
            try {
                // The class name is the prefix plus the code as configured, so code "drateno"
                // resolves to com.drateno.advert.adapter.AdvertAdapterdrateno; the code's case must
                // match the class name.
                adapter = Class.forName(params.classPrefix + list.get(i));

                // The returned class is discarded; the call only checks the type and throws
                // ClassCastException when the class does not extend the base class, and the catch
                // below then skips that code.
                adapter.asSubclass(params.baseClass);

                // newInstance needs an accessible no-argument constructor; otherwise it throws and
                // this code is skipped.
                AdapterAdvertBase baseAdapter = (AdapterAdvertBase) adapter.newInstance();

                // The key is the code the adapter reports about itself, lowercased, not the
                // configured code used to find the class.
                params.adapterMap.put(baseAdapter.getAdvertCode().toLowerCase(Locale.getDefault()), baseAdapter);

                String sdkVersion = baseAdapter.getSdkVersion();
                // Falls back to the second version getter when the first returns null or empty;
                // the value is only used in the log line.
                if (TextUtils.isEmpty(sdkVersion)) {
                    sdkVersion = baseAdapter.getSDKVesion();
                }

                YLog.d("[Yodo1AdvertAdapterFactory] 实例化广告 " + list.get(i) + ", 地址 = " + baseAdapter + ", 版本 = " + sdkVersion);
            } catch (Exception e) {
                // Caught separately for each code, so a missing or broken adapter skips only that
                // code and the loop goes on.
                YLog.d("[Yodo1AdvertAdapterFactory] ", e);
                YLog.d("[Yodo1AdvertAdapterFactory] " + list.get(i) + " adapter failed to new instance, the adapter is not exist!");
            }
        }
    }

    private class AdapterParams {
        Map<String, AdapterAdvertBase> adapterMap;
        Class<?> baseClass;
        String classPrefix;

        AdapterParams(String classPrefix, Class<?> baseClass, Map<String, AdapterAdvertBase> adapterMap) {
            this.classPrefix = classPrefix;
            this.baseClass = baseClass;
            this.adapterMap = adapterMap;
        }
    }

    public Map<String, AdapterAdvertBase> getAdapters() {
        return this.adapters;
    }

    public static Yodo1AdvertAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertAdapterFactory();
        }
        return instance;
    }

    public void initAdvertAdapters(Context context) {
        if (this.initialized) {
            YLog.v("[Yodo1AdvertAdapterFactory] Drateno Ads adapters have been initialized.");
        } else {
            // Set before instantiating, so any later call only logs, even when some adapters
            // failed to load.
            this.initialized = true;

            AdapterParams params = new AdapterParams("com.drateno.advert.adapter.AdvertAdapter", AdapterAdvertBase.class, this.adapters);
            instantiateAdapters(context, params);
        }
    }
}
