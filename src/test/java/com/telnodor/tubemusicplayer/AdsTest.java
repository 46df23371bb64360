/*
 * Checks how HomeFragment handles ads in the test setup: the native-ad load callback binds only
 * the fragment's own ad, and when ads fail to load the search still opens the results screen.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.telnodor.mp3.download.free.music.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

    @Test
    public void nativeAdBindsOnlyTheFragmentsOwnAd() {
        start();
        HomeFragment home = (HomeFragment) shown();
        HomeFragment$6 listener = new HomeFragment$6(home);
        // An ad that is not home.nativeAd must leave the ad layout empty.
        listener.onAdLoaded(new NativeAd(activity, "other"));
        assertEquals(0, home.nativeAdLayout.getChildCount());

        listener.onAdLoaded(home.nativeAd);
        assertEquals(1, home.nativeAdLayout.getChildCount());
        // The fragment's own ad places adView in the layout, with an AdOptionsView as the first
        // child of its choices container.
        assertSame(home.adView, home.nativeAdLayout.getChildAt(0));
        LinearLayout choices = home.adView.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
    }

    @Test
    public void searchGoesOnWithoutAnAd() {
        start();
        idleFor(500);
        HomeFragment home = (HomeFragment) shown();
        // After half a second of looper time, the load failure is logged under the fragment's tag
        // and no interstitial is loaded.
        assertTrue(ShadowLog.getLogsForTag(home.TAG).stream().anyMatch(log -> log.msg.startsWith("Fb failed")));
        assertFalse(home.interstitialAd.isAdLoaded());

        home.etTitle.setText("ocean");
        home.searchButton.performClick();
        idle();
        assertTrue(shown() instanceof SearchResultFragment);
    }
}
