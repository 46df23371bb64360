/*
 * Listener for HomeFragment's native ad. Once the ad loads, it inflates the ad layout into the
 * fragment's native ad container and binds the ad's texts, icon, media and choices view to it. It
 * reads HomeFragment's nativeAd and nativeAdLayout fields and writes adView, so HomeFragment must
 * set nativeAd and nativeAdLayout before it starts the load. Load errors are ignored, and errors
 * while binding are only logged under testAds.
 */
package com.telnodor.tubemusicplayer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.telnodor.mp3.download.free.music.player.R;

import java.util.ArrayList;

public class HomeFragment$6
implements NativeAdListener {
    public final HomeFragment homeFragment;

    public HomeFragment$6(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = this.homeFragment.nativeAd;
        // ignore a stale ad if load() was called again before it was shown
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Detaches the ad from any views it was registered with before, so it can be registered
        // with the newly inflated layout below.
        nativeAd.unregisterView();
        try {
            LayoutInflater inflater = LayoutInflater.from(this.homeFragment.getContext());
            NativeAdLayout nativeAdLayout = this.homeFragment.nativeAdLayout;
            // The container is passed only for layout parameters with attach set to false; the
            // view is added explicitly on the next line.
            this.homeFragment.adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad, nativeAdLayout, false);
            this.homeFragment.nativeAdLayout.addView(this.homeFragment.adView);
            LinearLayout adChoicesContainer = this.homeFragment.adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.homeFragment.getContext(), nativeAd, this.homeFragment.nativeAdLayout);
            // Clearing first means the choices container holds exactly one AdOptionsView, placed
            // at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = this.homeFragment.adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.homeFragment.adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = this.homeFragment.adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = this.homeFragment.adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = this.homeFragment.adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = this.homeFragment.adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = this.homeFragment.adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's space in the layout, so the ad keeps the same size
            // whether or not it has a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Only the title and the call-to-action button react to taps; the media and icon views
            // are passed to registerViewForInteraction separately.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(this.homeFragment.adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
        catch (Exception e) {
            // Any failure while binding, such as a view id missing from the layout, is caught
            // here; an ad view already added to the container stays in place.
            Log.d("testAds", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
