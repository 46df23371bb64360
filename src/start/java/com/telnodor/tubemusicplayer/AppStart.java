package com.telnodor.tubemusicplayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

/**
 * The app's start here: MainActivity under Robolectric, with the stand-in server of stubs/ in
 * place of the video site, the video-info API and the public-IP service. It prints the visible
 * texts and controls of the first screen. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Kept for the whole JVM, so every test class reuses one server.
     */
    public static StandInServer server;

    /**
     * Starts the stand-in server once, points the app's remote services at it, and plays the
     * device's part: media info for the player, granted storage permissions, no ad dex to load.
     */
    public static StandInServer prepare() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. server.url() reports the port actually
            // bound.
            server = StandInServer.start(0);
        }
        // This and the services below are set on every call, so a test that swapped one in is
        // reset by the next prepare.
        System.setProperty("videosite.url", server.url());
        Retrofit retrofit = retrofit(server.url(), new OkHttpClient());
        PublicIpAPI.applicationService = retrofit.create(PublicIpAPI.ApplicationService.class);
        ConverterAPI.applicationService = retrofit.create(ConverterAPI.ApplicationService.class);
        // With fallback mode on, the ads SDK loads no ad dex.
        DynamicLoaderFactory.setFallbackMode(true);
        // Every data source reports a 180000 ms (3:00) duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Granted up front so the permission request passes. MainActivityTest denies them to cover
        // the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return server;
    }

    /** A Retrofit built as the app builds its services, for the given host and client. */
    public static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        // Retrofit requires the base URL to end in "/".
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    @Test
    public void start() throws Exception {
        prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment commit and the other posted main-thread work, so the first screen is
        // in place before printing.
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " (stand-in server at " + server.url() + ")");
        print(activity.getWindow().getDecorView(), activity.getResources());
    }

    static void print(View view, Resources resources) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Views without an id print no name. NO_ID is -1, so the check is > 0.
        String id = view.getId() > 0 ? " #" + resources.getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println("[field" + id + "] \"" + ((EditText) view).getText() + "\" hint: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println((view.isClickable() ? "[button" + id + "] " : "") + ((TextView) view).getText());
        } else if (view.isClickable() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println("[" + view.getClass().getSimpleName() + id + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), resources);
            }
        }
    }
}
