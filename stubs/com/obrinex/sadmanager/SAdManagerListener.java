/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.sadmanager;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface SAdManagerListener {
    void nativeContentIsReadyToShow(List<String> list);
    void nativeContentWillAppear(String key);
    void nativeContentDidDisappear(String key);
    void nativeContentNeedClose(String key);
    void nativeCloseButtonClicked(String key);
    void standardBannerIsReadyToShow(View bannerView, Map<String, Object> state);
    void rewardedVideoIsReadyToShow();
    void contentIsReady(List<Map<String, Map<String, Object>>> contentId);
    void contentViewIsFailedToShow(String id, RuntimeException error);
    void fullScreenContentWillAppear(String adId);
    void fullScreenContentDidDisappear(String adId);
    void rewardedVideoWillAppear();
    void rewardedVideoDidDisappear(boolean completed);
    void rewardedVideoIsFailedToShow(RuntimeException error);
    void standardBannerCloseButtonClicked();
}
