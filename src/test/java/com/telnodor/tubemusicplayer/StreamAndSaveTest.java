/*
 * Tests streaming a search result and saving it. The stream helper searches a word and opens the
 * first result in MusicFragment. The player then streams the server's itag 140 audio for that
 * video, and the save menu queues a download into the Downloads folder. A completion broadcast for
 * another id is ignored while the screen is open. A page without an m4a stream offers no save.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import com.telnodor.mp3.download.free.music.player.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class StreamAndSaveTest extends AppTestBase {

    /** Searches the word and opens the first result's stream. */
    MusicFragment stream(String word) throws Exception {
        start();
        HomeFragment home = (HomeFragment) shown();
        home.etTitle.setText(word);
        home.searchButton.performClick();
        idle();
        SearchResultFragment results = (SearchResultFragment) shown();
        waitFor(() -> results.searchResultAdapter != null);
        // Laying the list out creates the first row's view holder.
        rowTexts(results.recyclerView, R.id.musicTitle);
        // Clicking the row's btDownload puts a MusicFragment in the container.
        results.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDownload).performClick();
        idle();
        return (MusicFragment) shown();
    }

    @Test
    public void resultStreamsItsM4aAndSavesIt() throws Exception {
        MusicFragment music = stream("train");
        assertEquals("Midnight Train: \"Blues\" | Vol. 2", music.getArguments().getString("musicTitle"));
        idleFor(2000);
        // The expected URL is built from the v query parameter of the result's link: the server
        // URL, then "audio/", then that id, then "/140".
        String audioUrl = server.url() + "audio/" + Uri.parse(music.getArguments().getString("musicUrl")).getQueryParameter("v") + "/140";
        assertEquals(audioUrl, music.musicUrl);
        assertEquals(DataSource.toDataSource(audioUrl), shadowOf(MusicFragment.myMediaPlayer).getDataSource());
        // prepare() reports "prepared" through the main looper, as on a phone.
        idle();
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        assertEquals("Midnight Train: \"Blues\" | Vol. 2", music.bsSongName.getText().toString());
        // For a stream, the player bar shows "Now Playing" while the sheet shows the title.
        assertEquals("Now Playing", music.musicPlayerTitleText.getText().toString());
        assertEquals(View.GONE, music.urlProgressBar.getVisibility());
        // No saved song is listed: next and previous leave the stream playing.
        music.btnNext.performClick();
        music.btnPrevious.performClick();
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());

        music.btnDownload.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.saveMusic));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save Started..."));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the id the fragment kept when it queued the download.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(music.downloadID));
        assertEquals(Uri.parse(audioUrl), request.getUri());
        // The colon, quotes, pipe and period are dropped, so "Midnight Train: "Blues" | Vol. 2"
        // becomes "Midnight Train Blues  Vol 2", with two spaces where " | " was.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Midnight Train Blues  Vol 2.mp3");
        assertEquals(saved.getPath(), request.getDestination().getPath());

        ShadowToast.reset();
        // A completion for another download id must not be reported.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, music.downloadID + 1));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, music.downloadID));
        idle();
        assertEquals("Save Completed", ShadowToast.getTextOfLatestToast());

        // No saved song is listed yet: the stream's end ends playback there.
        shadowOf(MusicFragment.myMediaPlayer).invokeCompletionListener();
        assertFalse(MusicFragment.myMediaPlayer.isPlaying());
        assertEquals("Midnight Train: \"Blues\" | Vol. 2", music.bsSongName.getText().toString());

        // Once the screen is left, a finished save is no longer reported.
        activity.onBackPressed();
        idle();
        // Toasts are cleared so that any report after leaving the screen would show up as
        // non-null.
        ShadowToast.reset();
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, music.downloadID));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWithoutM4aOffersNoSave() throws Exception {
        MusicFragment music = stream("rain");
        idleFor(2000);
        // Without an m4a stream, no audio URL is set and the save button is hidden.
        assertNull(music.musicUrl);
        assertEquals(View.GONE, music.btnDownload.getVisibility());
    }
}
