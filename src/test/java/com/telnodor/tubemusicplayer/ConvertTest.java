/*
 * Drives ConvertFragment against the server from AppStart.prepare. open shows the fragment for a
 * video id with a title and owner, checks the wait text, and waits until the converter call on the
 * test's own client has finished. The tests then check the shown track and the download queued for
 * itag 140. They also check that an error status, or an answer without itag 140, leaves the wait
 * text in place and queues nothing.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class ConvertTest extends AppTestBase {
    static final String WAIT = "Please wait we are converting into Mp3 format. It may takes few moments. Thank you";
    /**
     * A client of its own lets open watch this client's dispatcher for running calls.
     */
    OkHttpClient client = new OkHttpClient();

    ConvertFragment open(String id) throws InterruptedException {
        ConverterAPI.applicationService = AppStart.retrofit(server.url(), client).create(ConverterAPI.ApplicationService.class);
        start();
        ConvertFragment convert = new ConvertFragment();
        Bundle args = new Bundle();
        args.putString("musicUrl", id);
        args.putString("musicTitle", "Night: Drive | Live");
        args.putString("musicOwner", "Blue Studio");
        convert.setArguments(args);
        // commitNow creates the fragment's views at once, so the wait text can be checked before
        // any answer arrives.
        activity.getSupportFragmentManager().beginTransaction().replace(com.telnodor.mp3.download.free.music.player.R.id.container, convert).commitNow();
        assertEquals(WAIT, convert.musicTitle.getText().toString());
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
        return convert;
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void showsTheTrackAndQueuesItag140() throws Exception {
        ConvertFragment convert = open("oceDrv001aa");
        idleFor(5000);
        assertEquals("Night: Drive | Live", convert.musicTitle.getText().toString());
        assertEquals("Blue Studio", convert.musicOwner.getText().toString());
        assertEquals(View.VISIBLE, convert.musicOwner.getVisibility());
        assertEquals(View.VISIBLE, convert.btDownload.getVisibility());

        convert.btDownload.performClick();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        // The download points at the server's audio path for this id with itag 140.
        assertEquals(Uri.parse(server.url() + "audio/oceDrv001aa/140"), request.getUri());
        // The file name drops the colon and the pipe but keeps the spaces around the pipe, so
        // "Night: Drive | Live" becomes "Night Drive  Live" with two spaces.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Night Drive  Live.mp3");
        assertEquals(saved.getPath(), request.getDestination().getPath());
    }

    /** Opens the track and, five seconds on, still finds the wait text and no download button. */
    ConvertFragment assertStillWaiting(String id) throws InterruptedException {
        ConvertFragment convert = open(id);
        idleFor(5000);
        assertEquals(WAIT, convert.musicTitle.getText().toString());
        assertEquals(View.INVISIBLE, convert.btDownload.getVisibility());
        return convert;
    }

    @Test
    public void errorStatusLeavesTheWaitText() throws Exception {
        assertStillWaiting("unknown000zz");
    }

    @Test
    public void answerWithoutItag140LeavesTheWaitText() throws Exception {
        ConvertFragment convert = assertStillWaiting("ctyRai005ee");
        convert.btDownload.performClick();
        // performClick runs the listener even on an invisible button, so this checks that nothing
        // is queued when the answer has no itag 140.
        assertEquals(0, downloads().getRequestCount());
    }
}
