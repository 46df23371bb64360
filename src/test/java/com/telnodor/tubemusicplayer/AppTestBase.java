/*
 * Base class for the app's Robolectric tests. Before each test it runs AppStart.prepare and clears
 * MusicFragment's static player and position. start launches MainActivity and settles the main
 * looper. The helpers read the fragment in the container, advance the looper, poll for a condition
 * and read the row texts of a list.
 */
package com.telnodor.tubemusicplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.mp3.download.free.music.player.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the app as AppStart does (stand-in server, device's part) and drives its main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected MainActivity activity;

    @Before
    public void prepareApp() throws Exception {
        server = AppStart.prepare();
        // These statics outlive a single test, so a player or position left by an earlier test
        // would otherwise carry over into the next one.
        MusicFragment.myMediaPlayer = null;
        MusicFragment.postion = 0;
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses real time because background work such as network calls runs on real
        // threads, while the main looper moves only when it is idled. Each round sleeps 20 ms and
        // then advances the looper 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Lays the list out and returns the text of each row's view with the given id. */
    protected List<String> rowTexts(RecyclerView list, int textId) {
        // The fixed 1080 by 4000 layout makes the list bind its rows. Every row must fit in that
        // height, or findViewHolderForAdapterPosition returns null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
