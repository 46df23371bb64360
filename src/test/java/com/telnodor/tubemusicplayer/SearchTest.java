/*
 * Tests the search flow from the home screen. Results list the server's titles that hold the word,
 * and blank text and links are refused in the field. The public-IP check behind the results screen
 * warns with a toast and a dialog when the service is unreachable. It stays silent when the check
 * times out after the screen is left, and shows nothing when the service is reachable.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.telnodor.mp3.download.free.music.player.R;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class SearchTest extends AppTestBase {

    SearchResultFragment search(String text) throws InterruptedException {
        HomeFragment home = (HomeFragment) shown();
        home.etTitle.setText(text);
        home.searchButton.performClick();
        idle();
        SearchResultFragment results = (SearchResultFragment) shown();
        // The helper polls until the adapter is set, since the results arrive later.
        waitFor(() -> results.searchResultAdapter != null);
        return results;
    }

    @Test
    public void searchListsTheTitlesHoldingTheWord() throws Exception {
        start();
        SearchResultFragment results = search("ocean");
        // Both titles hold "Ocean", once at the start and once in the middle, each with a capital
        // letter.
        assertEquals(Arrays.asList("Ocean Drive Lofi", "Deep Ocean Waves"), rowTexts(results.recyclerView, R.id.musicTitle));

        // Back returns to HomeFragment, where the second search runs.
        activity.onBackPressed();
        idle();
        results = search("zebra");
        assertEquals(Collections.emptyList(), rowTexts(results.recyclerView, R.id.musicTitle));
    }

    @Test
    public void emptyTextAndLinksAreRefused() {
        start();
        HomeFragment home = (HomeFragment) shown();
        home.etTitle.setText("  ");
        home.searchButton.performClick();
        assertEquals("Search something!", home.etTitle.getError());
        // A link is refused with a different error than blank text gets.
        home.etTitle.setText("https://x");
        home.searchButton.performClick();
        assertEquals("Not Allowed", home.etTitle.getError());
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void unreachablePublicIpServiceWarns() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PublicIpAPI.applicationService = AppStart.retrofit("http://127.0.0.1:" + closedPort + "/", new OkHttpClient())
                .create(PublicIpAPI.ApplicationService.class);
        start();
        search("ocean");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Internet Connection Problem", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
    }

    @Test
    public void publicIpTimeoutAfterLeavingShowsNothing() throws Exception {
        // This socket is bound but never answers, so the call ends only by the 1500 ms read
        // timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(1500, TimeUnit.MILLISECONDS).build();
            PublicIpAPI.applicationService = AppStart.retrofit("http://127.0.0.1:" + silent.getLocalPort() + "/", client)
                    .create(PublicIpAPI.ApplicationService.class);
            start();
            search("ocean");
            // The results screen is left before the timeout, so the late failure must show no
            // toast or dialog.
            activity.onBackPressed();
            idle();
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            idle();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void reachablePublicIpServiceShowsNoDialog() throws Exception {
        start();
        SearchResultFragment results = search("ocean");
        // Waiting for checkConnection to clear gives the check its chance to show a dialog before
        // the assertion runs.
        waitFor(() -> !results.checkConnection);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
