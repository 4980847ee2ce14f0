/*
 * Tests the ads module end to end through the Start harness. Each test boots a game, drives ad
 * calls either directly on the main activity or as play commands, and checks the JSON messages the
 * game received. Those messages come under adStatus and load_ad_config_success, plus the splash
 * event kept in default preferences. status(i) parses the i-th adStatus message, so the indexes in
 * each test follow the order of the reports.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.activity.MainActivity;
import com.braletor.ads.AdStarUp;
import com.braletor.ads.R;
import com.braletor.channel.ad.splash.UcSplashActivity;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(NewProcessRunner.class)
public class AdsTest {

    /**
     * Boots a game with Start.agreed and runs initAd 7; tests that need the steps before initAd
     * build with new Start() instead.
     */
    private static Start withAds() throws Exception {
        Start game = Start.agreed();
        game.play("initAd 7");
        return game;
    }

    /**
     * Counts adStatus messages in arrival order, starting at 0.
     */
    private static JSONObject status(int index) throws Exception {
        return new JSONObject(Start.messages("adStatus").get(index));
    }

    /**
     * Null when no splash event has been stored.
     */
    private static String splashEvent(Start game) {
        return PreferenceManager.getDefaultSharedPreferences(game.main).getString("o7_ads_splash_event", null);
    }

    @Test
    public void shownSplashGoesOnToMainActivity() throws Exception {
        // After a normal boot, the main activity is up, the stored splash event is splash-shown,
        // and the first tracked event carries the same name.
        Start game = new Start();
        game.boot();
        assertTrue(game.main instanceof MainActivity);
        assertEquals("splash-shown", splashEvent(game));
        assertTrue(O7SdkImpl.getInstance().events.get(0).contains("\"event\":\"splash-shown\""));
    }

    @Test
    public void splashErrorStillGoesOnToMainActivity() throws Exception {
        // Calls remote(5004) on the network SDK before boot; the test then expects the failed
        // splash event and a request-fail tracked event.
        NGASDKFactory.getNGASDK().remote(5004);
        Start game = new Start();
        game.boot();
        assertTrue(game.main instanceof MainActivity);
        assertEquals("splash-shown-failed", splashEvent(game));
        assertTrue(O7SdkImpl.getInstance().events.get(0).contains("request-fail"));
    }

    @Test
    public void splashTurnedOffGoesStraightOnWithoutAnAd() throws Exception {
        Start game = new Start();
        game.boot();
        // The splash is turned off after boot, so only the splash activity built fresh below is
        // affected.
        game.play("isOpenSplashAd false");
        UcSplashActivity splash = Robolectric.buildActivity(UcSplashActivity.class).setup().get();
        // With the splash off, that activity finishes at once, starts MainActivity and adds no
        // child to its splash container.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.layout_splash_container)).getChildCount());
    }

    @Test
    public void bannerIsFetchedShownWithItsViewConfigAndHidden() throws Exception {
        Start game = withAds();
        JSONObject config = new JSONObject(Start.messages("load_ad_config_success").get(0));
        // initAd answers with one true key per registered ad kind, and this channel registers all
        // three.
        assertTrue(config.getBoolean("banner") && config.getBoolean("interstitial") && config.getBoolean("reward"));
        game.main.fetchBannerAd("page1");
        // The network takes the request before the ad is ready: no success yet, as a show would fail.
        ((NGABannerListener) AdStarUp.adapter("banner", "page1", null, true)).onRequestAd();
        assertTrue(Start.messages("adStatus").isEmpty());
        game.step(0);
        // Location 8 is checked below as bottom centre, through the view config that the show
        // success carries.
        game.play("showBannerAd 8 page1");
        assertEquals("adFetchSuccess", status(0).getString("ad_status"));
        assertEquals("page1", status(0).getString("ad_position_id"));
        JSONObject shown = status(1);
        assertEquals("adShowSuccess", shown.getString("ad_status"));
        assertEquals("banner", shown.getString("ad_type"));
        JSONObject view = shown.getJSONObject("ad_view_config");
        ViewGroup content = game.main.findViewById(android.R.id.content);
        // For example, content 1080x1920 and a 600x150 banner give y 1770 and x 240: the bottom
        // edge meets the content's bottom and the width is centred.
        assertEquals(content.getHeight(), view.getInt("y") + view.getInt("height"));
        assertEquals((content.getWidth() - view.getInt("width")) / 2, view.getInt("x"));
        game.play("isShowBannerAd false page1");
        // Index 1 is the view added after the content's first child, here the banner; hiding it
        // leaves it attached but GONE.
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
    }

    @Test
    public void interstitialFailsBeforeTheSdkStartsThenShowsAndClosesIncomplete() throws Exception {
        Start game = new Start();
        game.boot();
        game.play("dialog positive");
        // initAd is called directly and the fetch follows with no step in between; the first
        // report must carry error code -1.
        game.main.initAd("7");
        game.main.fetchInterAd("p2");
        game.step(0);
        assertEquals("-1", status(0).getString("ad_errcode"));
        // The same position fetched again through play now succeeds, and the sub type s2 is
        // carried on the fetch report.
        game.play("fetchInterAd p2 a2 s2", "showInterAd p2 s2");
        assertEquals("adFetchSuccess", status(1).getString("ad_status"));
        assertEquals("s2", status(1).getString("sub_type"));
        assertEquals("adShowSuccess", status(2).getString("ad_status"));
        assertEquals("adClose", status(3).getString("ad_status"));
        // An interstitial closed before completion reports is_complete false.
        assertEquals(false, status(3).getBoolean("is_complete"));
    }

    @Test
    public void rewardShowsCompletesAndClosesComplete() throws Exception {
        Start game = withAds();
        game.play("fetchAd reward", "showAd reward");
        List<String> statuses = Start.messages("adStatus");
        // Exactly four reports arrive; the third is the completion and the fourth is the close,
        // with is_complete true.
        assertEquals(4, statuses.size());
        assertEquals("adShowCmplete", status(2).getString("ad_status"));
        assertEquals("reward", status(3).getString("ad_type"));
        assertEquals(true, status(3).getBoolean("is_complete"));
    }

    @Test
    public void nativeAdsFailInThisChannel() throws Exception {
        Start game = withAds();
        // No native adapter is registered here; the fetch reports adFetchFail, and both the show
        // and the visibility call report adShowFail.
        game.play("fetchNativeAd n1 a1 s1", "showNativeAd n1 s1 {}", "isShowNativeAd n1 true");
        assertEquals("adFetchFail", status(0).getString("ad_status"));
        assertEquals("native", status(0).getString("ad_type"));
        assertEquals("adShowFail", status(1).getString("ad_status"));
        assertEquals("adShowFail", status(2).getString("ad_status"));
    }

    @Test
    public void showBeforeFetchFailsForEachType() throws Exception {
        Start game = withAds();
        // Shows with no fetch before them: the banner's fails as adFetchFail, while the
        // interstitial and reward shows fail as adShowFail with their own ad_type.
        game.play("showBannerAd 8 b", "showInterAd i", "showRewardAd r");
        assertEquals("adFetchFail", status(0).getString("ad_status"));
        assertEquals("adShowFail", status(1).getString("ad_status"));
        assertEquals("interstitial", status(1).getString("ad_type"));
        assertEquals("adShowFail", status(2).getString("ad_status"));
        assertEquals("reward", status(2).getString("ad_type"));
    }
}
