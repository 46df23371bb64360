/*
 * Tests MusicFragment's saved-songs list, using files created in the public Downloads folder. It
 * covers the listing, pull to refresh, and playback with previous, next, wrap-around, completion
 * and seeking. It also covers the bottom sheet toggle and renaming and removing through each row's
 * menu. The helpers lay the list out before touching rows, find a song's index by title, fire the
 * refresh listener directly, and drive the row popup menu and the rename dialog.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telnodor.mp3.download.free.music.player.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SavedSongsTest extends AppTestBase {
    File downloads;
    MusicFragment music;

    @Before
    public void saveSongs() throws Exception {
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        new File(downloads, "sub").mkdirs();
        // Of these files the list shows a, b and c: the song in the subfolder is listed, the text
        // file is not, and the titles lack ".mp3".
        for (String name : new String[]{"a.mp3", "b.mp3", "sub/c.mp3", "notes.txt"}) {
            new File(downloads, name).createNewFile();
        }
        start();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.navMusic);
        idle();
        music = (MusicFragment) shown();
    }

    /**
     * A sorted set, so the comparisons ignore row order.
     */
    TreeSet<String> rows() {
        return new TreeSet<>(rowTexts(music.songsListView, R.id.songTitle));
    }

    int row(String title) {
        // Lays the list out first so a view holder exists for the returned index. The index in
        // musicListItem is then used as the adapter position.
        rows();
        for (int i = 0; i < music.musicListItem.size(); i++) {
            if (music.musicListItem.get(i).getMusicTitle().equals(title)) {
                return i;
            }
        }
        // A title that is not listed fails the test, with that title as the message.
        throw new AssertionError(title);
    }

    void refresh() throws Exception {
        // SwipeRefreshLayout has no public call that fires its listener, so the private field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(music.swipeRefreshLayout)).onRefresh();
    }

    /** A pull to refresh keeps the playing song's file name in the player bar and the sheet. */
    void assertTitleKeptOnRefresh(File song) throws Exception {
        refresh();
        assertEquals(song.getName(), music.musicPlayerTitleText.getText().toString());
        assertEquals(song.getName(), music.bsSongName.getText().toString());
    }

    void assertPlaying(File song) {
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(MusicFragment.myMediaPlayer).getDataSource());
    }

    void menu(String title, int item) {
        music.songsListView.findViewHolderForAdapterPosition(row(title)).itemView.findViewById(R.id.songOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, as a tap on that item
        // would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    void rename(String title, String newName) {
        menu(title, R.id.menu1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(newName);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsSavedSongsAndRefreshes() throws Exception {
        assertEquals(new TreeSet<>(Arrays.asList("a", "b", "c")), rows());

        new File(downloads, "d.mp3").createNewFile();
        refresh();
        assertEquals(new TreeSet<>(Arrays.asList("a", "b", "c", "d")), rows());
        assertFalse(music.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void playsStepsWrapsAndSeeks() throws Exception {
        // Indexes from row are applied to this list, so the test relies on it holding the songs in
        // the same order as musicListItem.
        List<File> songs = music.mySongsList;
        int last = songs.size() - 1;
        music.songsListView.findViewHolderForAdapterPosition(row("a")).itemView.performClick();
        int first = row("a");
        assertPlaying(songs.get(first));
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        assertTitleKeptOnRefresh(songs.get(first));

        // From position 0, previous wraps to the last song, and next from the last song wraps back
        // to 0.
        MusicFragment.postion = 0;
        music.btnPrevious.performClick();
        assertPlaying(songs.get(last));
        music.btnNext.performClick();
        assertPlaying(songs.get(0));
        music.btnNext.performClick();
        assertPlaying(songs.get(1));
        MusicFragment.postion = last;
        music.btnNext.performClick();
        assertPlaying(songs.get(0));
        // After next, the sheet shows the file name without ".mp3", while a refresh shows the full
        // file name.
        assertEquals(songs.get(0).getName().replace(".mp3", ""), music.bsSongName.getText().toString());

        idle();
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        // Pausing from the sheet and playing from the player bar both toggle the same static
        // player.
        music.bsPausePlayBtn.performClick();
        assertFalse(MusicFragment.myMediaPlayer.isPlaying());
        music.musicPlayButton.performClick();
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());

        // The end of a track plays the next one, here index 1 after index 0.
        shadowOf(MusicFragment.myMediaPlayer).invokeCompletionListener();
        assertPlaying(songs.get(1));
        assertTrue(MusicFragment.myMediaPlayer.isPlaying());
        assertTitleKeptOnRefresh(songs.get(1));

        music.songSeekBar.setProgress(61000);
        shadowOf(music.songSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(music.songSeekBar);
        idleFor(100);
        // 61000 ms is 61 seconds, shown as 1:01.
        assertEquals("1:01", music.songDuration.getText().toString());

        music.tbUpDown.setChecked(false);
        // The sheet animates, so the test waits for it to settle as collapsed and then as
        // expanded.
        waitFor(() -> music.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        music.tbUpDown.setChecked(true);
        waitFor(() -> music.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void renamesAndRemoves() {
        rename("b", "x");
        assertTrue(new File(downloads, "x.mp3").exists());
        assertFalse(new File(downloads, "b.mp3").exists());
        assertEquals(new TreeSet<>(Arrays.asList("a", "c", "x")), rows());
        assertEquals("Music has been renamed successfully", ShadowToast.getTextOfLatestToast());

        // A blank name is refused with a toast, and the file keeps its name.
        rename("a", " ");
        assertEquals("Write Something", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(downloads, "a.mp3").exists());

        // menu3 deletes the file and removes its row.
        menu("a", R.id.menu3);
        assertFalse(new File(downloads, "a.mp3").exists());
        assertEquals(new TreeSet<>(Arrays.asList("c", "x")), rows());
    }

    @Test
    public void removingEverySongEndsPlaybackAtTheTrackEnd() {
        music.songsListView.findViewHolderForAdapterPosition(row("a")).itemView.performClick();
        for (String title : new String[]{"a", "b", "c"}) {
            menu(title, R.id.menu3);
        }
        // With all three songs removed, the end of the playing track stops playback instead of
        // moving on.
        shadowOf(MusicFragment.myMediaPlayer).invokeCompletionListener();
        assertFalse(MusicFragment.myMediaPlayer.isPlaying());
    }
}
