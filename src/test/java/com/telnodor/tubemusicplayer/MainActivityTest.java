/*
 * Checks the first screen and the storage-permission path. Search starts enabled, and the music
 * tab shows a MusicFragment with no arguments. When both storage permissions are refused, search
 * is disabled, a toast reports it and an alert dialog shows.
 */
package com.telnodor.tubemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.karumi.dexter.DexterActivity;
import com.telnodor.mp3.download.free.music.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsSearchScreenAndMusicTabShowsSavedSongs() {
        start();
        HomeFragment home = (HomeFragment) shown();
        assertTrue(home.searchButton.isEnabled());

        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.navMusic);
        idle();
        assertTrue(shown() instanceof MusicFragment);
        assertNull(shown().getArguments());
    }

    @Test
    public void refusedPermissionsDisableSearch() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Because the permissions are denied, the app starts DexterActivity, which the test builds
        // from that started intent.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        start();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        // Answers the request with both permissions denied, as a user refusing them would.
        dexter.onRequestPermissionsResult(42, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertFalse(((HomeFragment) shown()).searchButton.isEnabled());
        assertEquals("Permission are required", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
