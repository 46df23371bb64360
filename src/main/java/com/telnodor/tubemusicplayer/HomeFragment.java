package com.telnodor.tubemusicplayer;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telnodor.mp3.download.free.music.player.R;

import java.util.List;

public class HomeFragment extends Fragment {
    public final String TAG = HomeFragment.class.getSimpleName();
    /**
     * The ad whose load is in progress; HomeFragment$6 drops any loaded ad that is not this same
     * object.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    public MaterialButton searchButton;
    public TextInputEditText etTitle;
    /**
     * Replaced by each createInterstitial call; the search button shows it only when it has loaded
     * and is not invalidated.
     */
    public InterstitialAd interstitialAd;


    public HomeFragment() {
        // Required empty public constructor
    }
    /**
     * Destroys any previous interstitial and starts loading a fresh one; it uses getContext and
     * getResources, so it must run while the fragment is attached.
     */
    public void createInterstitial(){
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.fb_interstitial_prop));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal chains into a new createInterstitial call, which destroys the ad
                // just shown and loads its replacement.
                createInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After a load error the field still holds an ad that never loaded, so the search
                // button's isAdLoaded check skips showing it.
                Log.e(TAG,"Fb failed :: "+adError.toString());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

// Load a new ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        searchButton = view.findViewById(R.id.btSearch);
        etTitle = view.findViewById(R.id.etTitle);
        FrameLayout fl_adplaceholder = view.findViewById(R.id.fl_adplaceholder);
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        // HomeFragment$6 compares the loaded ad with this field, so this field must hold the ad it
        // loads. The ad of an earlier view is destroyed first.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(getContext(),getResources().getString(R.string.fb_native_prop));
        // Create listener for the Native Ad
        HomeFragment$6 nativeAdListener = new HomeFragment$6(this);

// Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());

        // Hides the soft keyboard whenever the search field loses focus.
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                }
            }
        });
        // Called on every view creation, which destroys the interstitial of an earlier view before
        // loading a new one.
        createInterstitial();
        // Shows a dialog with this title and message when any permission is denied; it is called
        // from the wrapping listener below instead of being given to Dexter directly, so the
        // fragment can also disable searching.
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(getContext())
                        .withTitle("Permission Required!")
                        .withMessage("Read/Write Permission Required to download mp3 files on storage.\nPlease restart app to allow Permission Thank you! " +
                                " ")
                        .withButtonText(android.R.string.ok)
                        .build();

        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        dialogMultiplePermissionsListener.onPermissionsChecked(report);
                        // A refusal disables searching for this view only; nothing shown
                        // re-enables the button, so a new view creation is what asks again.
                        if (!report.areAllPermissionsGranted()){
                            searchButton.setEnabled(false);
                            Toast.makeText(getContext(),"Permission are required",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Continues the request without showing a rationale first, so the system
                    // permission dialog appears straight away.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {token.continuePermissionRequest();}
                }).check();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty.
                String searchText = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)){
                    etTitle.setError("Search something!");
                }else if (searchText.startsWith("http://") || searchText.startsWith("https://")){
                    etTitle.setError("Not Allowed");
                }else {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    SearchResultFragment searchResultFragment = new SearchResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("searchText",searchText);
                    searchResultFragment.setArguments(bundle);
                    // The interstitial is shown only if it is ready; either way the transaction
                    // below still opens the results screen.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }
                    // Recording the replacement on the back stack lets Back return to this screen;
                    // both calls take effect only at commit, so their order does not matter.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.container,searchResultFragment);
                    fragmentTransaction.commit();
                }

            }
        });
        return view;
    }


}
