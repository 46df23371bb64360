package com.telnodor.tubemusicplayer;

import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnodor.mp3.download.free.music.player.R;

/**
 * The start: shows the search screen in the container; the bottom navigation switches between
 * search and the saved songs list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MusicFragment looks up the stream on the main thread, which the default policy forbids.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomNav = findViewById(R.id.bottomNav);
        // Returning true marks the tapped item as selected in the bar.
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            // MusicFragment without arguments lists the saved songs.
            Fragment fragment = item.getItemId() == R.id.navMusic ? new MusicFragment() : new HomeFragment();
            // Replace keeps exactly one fragment in the container. No back-stack entry is added,
            // so Back does not step between tabs.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            return true;
        });
        // Only on first creation. After a recreation the fragment manager restores the shown
        // fragment, and replacing it here would discard that restored screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }
}
