/*
 * Plays audio from two sources: a video address passed in the fragment arguments, and .mp3 files
 * found by a recursive scan of the public Downloads folder. For the address, the NewPipe extractor
 * resolves the first M4A audio stream, which is played and can be saved there through
 * DownloadManager. One static MediaPlayer, with the static index postion and title, is shared by
 * list taps, the next and previous buttons, the completion listeners and nextPlay. Each track
 * change stops, resets and releases the old player before it builds and synchronously prepares a
 * new one. The local list is built only after Dexter reports both storage permissions granted.
 * updateSeekBar then reposts itself through mHandler to keep the seek bar and time text current.
 */
package com.telnodor.tubemusicplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telnodor.mp3.download.free.music.player.R;
import com.telnodor.tubemusicplayer.Adapters.SongListAdapter;
import com.telnodor.tubemusicplayer.Model.MusicList;
import com.telnodor.tubemusicplayer.utils.DownloaderImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamExtractor;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressWarnings("CanBeFinal")
public class MusicFragment extends Fragment {
    /**
     * Static, so a single player outlives any one fragment instance; it is null until a track or
     * stream is first loaded, which is why displaySongList and onResume test it.
     */
    public static MediaPlayer myMediaPlayer;
    /**
     * Index into mySongsList of the current local track; next and completion wrap it with modulo,
     * so with 3 songs index 2 moves to 0.
     */
    public static int postion;
    /**
     * Title restored into the player header when the list is rebuilt: the full file name with
     * extension for local tracks, or the "musicTitle" argument for a stream.
     */
    public static String mediaPlayerMusicTitle;

    /**
     * Handler bound to the thread that builds the fragment; updateSeekBar reposts runnable on it
     * every 50 ms.
     */
    public Handler mHandler = new Handler();
    //seekBar
    public SeekBar songSeekBar;
    /**
     * Shows the elapsed time that updateSeekBar formats as h:m:ss or m:ss.
     */
    public TextView songDuration;
    // Defining ArrayList
    public ArrayList<File> mySongsList;
    public TextView musicPlayerTitleText;
    public ImageButton musicPlayButton;
    public RecyclerView songsListView;
    public RelativeLayout linearLayoutBSheet;
    public TextView bsSongName;
    public ImageButton bsPausePlayBtn;
    public ImageButton btnPrevious;
    public ImageButton btnNext;
    /**
     * Display name with ".mp3" removed, set when next, previous or completion changes the track.
     */
    public String sName;
    public ToggleButton tbUpDown;
    public BottomSheetBehavior bottomSheetBehavior;
    public ImageButton btnDownload;
    /**
     * Same view id as progressBarLayout; made visible while a stream is being resolved and hidden
     * from the stream's OnPreparedListener.
     */
    public RelativeLayout urlProgressBar;
    /**
     * Direct audio address from testGetAudioStreams, used both as the player's data source and as
     * the DownloadManager request address; null when no M4A stream was found.
     */
    public String musicUrl;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SongListAdapter songListAdapter;
    /**
     * Id returned by DownloadManager.enqueue for the most recent save; onDownloadComplete compares
     * broadcast ids against it.
     */
    public long downloadID;
    /**
     * Display rows for the adapter, kept index-parallel with mySongsList so a tapped row position
     * selects the same File; cleared and refilled on every displaySongList.
     */
    public List<MusicList> musicListItem = new ArrayList<>();
    public InterstitialAd interstitialAd;

    public MusicFragment() {
        // Required empty public constructor
    }

    /**
     * Destroys any previous ad before building and loading a new one; the dismissal callback calls
     * this again, so a fresh ad is loading for the next save.
     */
    public void createInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Needs an attached context, which holds because the first call comes from onCreateView.
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.fb_interstitial_prop));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            // Reloading here replaces the shown ad, which cannot be shown twice.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                createInterstitial();
            }

            // Failures are only logged; the save path checks isAdLoaded before showing, so a
            // failed load just skips the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Fb failed :: " + adError.toString());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };

        // CacheFlag.ALL asks the SDK to prefetch every creative asset so show() has nothing left
        // to download.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withCacheFlags(CacheFlag.ALL)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Rebuilds the local song list and rewires every player control. It is called after the
     * permission grant, on swipe refresh, after a removal and after a rename. Each call creates a
     * new adapter, so all item and button listeners are attached again here.
     */
    public void displaySongList() {
        if (myMediaPlayer != null) {
            linearLayoutBSheet.setVisibility(View.VISIBLE);
            musicPlayerTitleText.setText(mediaPlayerMusicTitle);
            musicPlayerTitleText.setSelected(true);

            bsSongName.setText(mediaPlayerMusicTitle);
            musicPlayerTitleText.setSelected(true);
        }

        // Same public Downloads directory that the save request targets through
        // setDestinationInExternalPublicDir, so a finished save appears after the next refresh.
        String searchPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File f = new File(searchPath);
        // The mkdir result is not checked; if the folder still does not exist, findSongs gets null
        // from listFiles and returns an empty list.
        if (!f.exists()) {
            f.mkdir();
        }

        musicListItem.clear();
        mySongsList = findSongs(f);

        for (int i = 0; i < mySongsList.size(); i++) {
            // replace removes every ".mp3" in the name, not only the suffix: "a.mp3b.mp3" becomes
            // "ab"; the absolute path stays intact for playback.
            musicListItem.add(new MusicList(mySongsList.get(i).getName().replace(".mp3", ""), mySongsList.get(i).getAbsolutePath()));
        }
        // The adapter is replaced rather than updated, so the removal, rename and tap callbacks
        // below must be set on this new instance.
        songListAdapter = new SongListAdapter(musicListItem, getContext());
        songsListView.setLayoutManager(new LinearLayoutManager(getContext()));
        songsListView.setAdapter(songListAdapter);
        songListAdapter.notifyDataSetChanged();

        songListAdapter.songRemove = new SongListAdapter.OnSongItemOptionRemove() {
            @Override
            public void OnSongRemoveClick(String fileName, String filePath, int position) {
                // The delete result is not checked; the rescan that follows shows whatever is
                // still on disk.
                new File(filePath).delete();
                displaySongList();
            }
        };

        // Rename goes through a dialog whose OK handler also rescans this fragment's list.
        songListAdapter.songRename = new SongRenameListener(this);

        // Tapping a row plays that file and switches the UI to the expanded bottom-sheet player.
        songListAdapter.songItemClick = new SongListAdapter.OnSongItemClick() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void OnSongItemTouch(String fileName, String filePath, int position) {
                bsSongName.setText(fileName);
                musicPlayerTitleText.setText(fileName);

                musicPlayerTitleText.setSelected(true);
                linearLayoutBSheet.setVisibility(View.VISIBLE);
                musicPlayButton.setVisibility(View.GONE);
                tbUpDown.setChecked(true);

                // The adapter position also indexes mySongsList, because both lists were filled in
                // the same loop order.
                MusicFragment.postion = position;
                // Keeps the extension, unlike sName, so the header shows "Song.mp3".
                mediaPlayerMusicTitle = mySongsList.get(position).getName();

                // A released player cannot be reused, so a new MediaPlayer is always created after
                // stop, reset and release.
                if (myMediaPlayer != null) {
                    myMediaPlayer.stop();
                    myMediaPlayer.reset();
                    myMediaPlayer.release();
                }
                myMediaPlayer = new MediaPlayer();
                try {
                    // File.toString yields the path the File was built from, here an absolute path
                    // from findSongs.
                    myMediaPlayer.setDataSource(mySongsList.get(position).toString());
                    // prepare() is synchronous, so the file is ready to play when it returns and
                    // start() can follow directly.
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);

                myMediaPlayer.start();
                // getDuration is in milliseconds, matching the millisecond progress that
                // updateSeekBar writes.
                songSeekBar.setMax(myMediaPlayer.getDuration());

                myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //Call when a media is ready for playback
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        songSeekBar.setMax(myMediaPlayer.getDuration());
                        myMediaPlayer.start();
                    }
                });

                // Starts the refresh loop that reposts itself through mHandler.
                updateSeekBar();

                // When a track ends, the next index wraps to the start and nextPlay loads it, so
                // the list plays in a loop.
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Wraps to the first track after the last one, e.g. with 3 songs index 2
                        // goes to 0; once every song is removed, playback ends here.
                        if (mySongsList.isEmpty()) {
                            return;
                        }
                        MusicFragment.postion = (MusicFragment.postion + 1) % mySongsList.size();
                        nextPlay(postion);
                        sName = mySongsList.get(postion).getName().replace(".mp3", "");
                        bsSongName.setText(sName);
                    }
                });
            }
        };

        // Header button toggles pause and play and keeps both the header and bottom-sheet icons in
        // step; a tapped song hides it (GONE).
        musicPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes a player already exists, as it does after a tap or a stream load.
                if (myMediaPlayer.isPlaying()) {
                    musicPlayButton.setBackgroundResource(R.drawable.ic_play_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_play);
                    myMediaPlayer.pause();
                } else {
                    musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                    myMediaPlayer.start();
                    songSeekBar.setMax(myMediaPlayer.getDuration());
                }
            }
        });

        // Bottom-sheet toggle; it updates only its own icon, not the header button.
        bsPausePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMediaPlayer.isPlaying()) {
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_play);
                    myMediaPlayer.pause();
                } else {
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                    myMediaPlayer.start();
                    songSeekBar.setMax(myMediaPlayer.getDuration());
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved song there is nothing to step to, and the playing track goes on.
                if (mySongsList.isEmpty()) {
                    return;
                }
                // Release the current player first; the new one is created after the index moves.
                myMediaPlayer.stop();
                myMediaPlayer.reset();
                myMediaPlayer.release();
                // For example, index 3 of 4 songs wraps to 0; any other index moves up by one.
                MusicFragment.postion = ((MusicFragment.postion + 1) % mySongsList.size());
                myMediaPlayer = new MediaPlayer();
                try {
                    myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
                // Stored with its extension so a later list rebuild shows it in the header.
                mediaPlayerMusicTitle = mySongsList.get(postion).getName();
                // Playback here relies on this listener; no direct start() follows the prepare in
                // this handler.
                myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //Call when a media is ready for playback

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        songSeekBar.setMax(myMediaPlayer.getDuration());
                        mediaPlayer.start();
                    }
                });
                updateSeekBar();
                // Same looping completion rule as for a tapped song.
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mySongsList.isEmpty()) {
                            return;
                        }
                        MusicFragment.postion = (MusicFragment.postion + 1) % mySongsList.size();
                        nextPlay(postion);
                        sName = mySongsList.get(postion).getName().replace(".mp3", "");
                        bsSongName.setText(sName);
                    }
                });
            }
        });

        // Steps back one track, wrapping from the first to the last.
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mySongsList.isEmpty()) {
                    return;
                }
                myMediaPlayer.stop();
                myMediaPlayer.reset();
                myMediaPlayer.release();
                // For example, index 0 with 5 songs becomes 4; otherwise the index drops by one.
                MusicFragment.postion = ((postion - 1) < 0 ? (mySongsList.size() - 1) : (postion - 1));
                myMediaPlayer = new MediaPlayer();
                try {
                    myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
                    myMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
                // Starts at once, since prepare() above has already returned.
                myMediaPlayer.start();
                mediaPlayerMusicTitle = mySongsList.get(postion).getName();
                bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);

                myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //Call when a media is ready for playback
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        songSeekBar.setMax(myMediaPlayer.getDuration());
                        mediaPlayer.start();
                    }
                });
                updateSeekBar();
                myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mySongsList.isEmpty()) {
                            return;
                        }
                        MusicFragment.postion = (MusicFragment.postion + 1) % mySongsList.size();
                        nextPlay(postion);
                        sName = mySongsList.get(postion).getName().replace(".mp3", "");
                        bsSongName.setText(sName);
                    }
                });
            }
        });
    }

    /**
     * Depth-first scan that collects files whose names end in ".mp3", case-sensitive, so ".MP3" is
     * skipped. Hidden directories are not entered, but hidden files are still matched. Order
     * follows listFiles, which the platform does not sort.
     */
    public ArrayList<File> findSongs(File root) {
        ArrayList<File> al = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which adds no song.
        File[] files = root.listFiles();
        al.clear();
        if (files == null) {
            return al;
        }
        for (File singleFile : files) {
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                // Files from a subfolder are appended before the siblings that come after it.
                al.addAll(findSongs(singleFile));
            } else if (singleFile.getName().endsWith(".mp3")) {
                al.add(singleFile);
            }
        }
        return al;
    }

    /**
     * Log tag used by the ad error callback.
     */
    public final String TAG = MusicFragment.class.getSimpleName();
    /**
     * Loads and starts the track at the static postion; callers pass that same value as position.
     * The completion listener advances from position and calls nextPlay again, which keeps the
     * loop going.
     */
    public void nextPlay(int position) {
        myMediaPlayer.stop();
        myMediaPlayer.reset();
        myMediaPlayer.release();
        myMediaPlayer = new MediaPlayer();
        try {
            myMediaPlayer.setDataSource(mySongsList.get(postion).toString());
            myMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Kept with extension for the header on the next list rebuild.
        mediaPlayerMusicTitle = mySongsList.get(postion).getName();
        bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);
        // prepare() above returned synchronously, so playback can begin immediately.
        myMediaPlayer.start();
        myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //Call when a media is ready for playback
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                songSeekBar.setMax(myMediaPlayer.getDuration());
                mediaPlayer.start();
            }
        });
        updateSeekBar();
        myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mySongsList.isEmpty()) {
                    return;
                }
                // For example, position 2 with 3 songs gives 0.
                MusicFragment.postion = (position + 1) % mySongsList.size();
                nextPlay(postion);
                sName = mySongsList.get(postion).getName().replace(".mp3", "");
                bsSongName.setText(sName);
            }
        });
    }

    /**
     * Inflates the layout, starts loading the ad, binds the views and registers the download
     * receiver. If arguments are present, it schedules stream playback. It then asks for storage
     * permissions, and the local list appears only if both are granted.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // Facebook interstitial ad
        createInterstitial();

        // Arguments carry "musicUrl" and "musicTitle"; when null, only the local list and player
        // are set up.
        Bundle b = getArguments();

        TextView musicTitle = view.findViewById(R.id.musicTitle);
        TextView musicOwner = view.findViewById(R.id.musicOwner);
        MaterialButton btDownload = view.findViewById(R.id.btDownload);
        ContentLoadingProgressBar progressBar = view.findViewById(R.id.progressBar);
        RelativeLayout progressBarLayout = view.findViewById(R.id.progressBarLayout);
        ProgressBar progressBarDownloading = view.findViewById(R.id.progressBarDownloading);
        TextView downloadProgressText = view.findViewById(R.id.downloadProgressText);
        TextView progressDialogMusicTitle = view.findViewById(R.id.progressDialogMusicTitle);
        MaterialButton progressCancelBtn = view.findViewById(R.id.progressCancelBtn);
        RelativeLayout songListLayout;
        ImageView musicImage;

        // Music Layout
        songsListView = view.findViewById(R.id.songRecyclerView);
        musicPlayerTitleText = view.findViewById(R.id.playerMusicTitle);
        musicPlayButton = view.findViewById(R.id.playerPlayBtn);
        songSeekBar = view.findViewById(R.id.seekbar);
        songDuration = view.findViewById(R.id.songDuration);
        songListLayout = view.findViewById(R.id.songListLayout);
        musicImage = view.findViewById(R.id.playerImage);
        btnDownload = view.findViewById(R.id.downloadBtn);
        swipeRefreshLayout = view.findViewById(R.id.refreshMusicList);
        // Same view as progressBarLayout above, kept in a field so the delayed code and prepare
        // listener can reach it.
        urlProgressBar = view.findViewById(R.id.progressBarLayout);

        // The scan runs synchronously on the main thread, so the spinner can be cleared
        // immediately afterwards.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                displaySongList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        linearLayoutBSheet = view.findViewById(R.id.bottomSheet);
        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayoutBSheet);
        tbUpDown = view.findViewById(R.id.toggleButton);
        bsSongName = view.findViewById(R.id.songName);
        bsPausePlayBtn = view.findViewById(R.id.bsPausePlayBtn);
        btnPrevious = view.findViewById(R.id.previousSong);
        btnNext = view.findViewById(R.id.nextSong);

        // Registered on every view creation and unregistered when the view is destroyed.
        getActivity().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Stream mode: everything in the runnable runs once the delay ends.
        if (b != null) {
            urlProgressBar.setVisibility(View.VISIBLE);

            // A no-argument Handler uses the current thread's looper, here the main thread. The
            // runnable therefore runs there 2000 ms later, together with the extractor's network
            // calls and the synchronous prepare.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Null when the page has no M4A stream; the save button then stays hidden,
                        // and playback below uses the text "null" as the address.
                        musicUrl = testGetAudioStreams(b.getString("musicUrl"));
                        mediaPlayerMusicTitle = b.getString("musicTitle");
                        btnDownload.setVisibility(musicUrl == null ? View.GONE : View.VISIBLE);

                    } catch (ExtractionException e) {
                        e.printStackTrace();
                        Log.d("urlExtractionException", String.valueOf(e.getMessage()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("urlIOException", String.valueOf(e.getMessage()));
                    }

                    // The save menu is wired even when extraction threw.
                    btnDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu = new PopupMenu(getContext(), btnDownload);
                            popupMenu.inflate(R.menu.save_menu);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Only the save item acts; any other item does nothing.
                                    if (item.getItemId() == R.id.saveMusic) {
                                        // The ad is shown only if it is loaded and still valid;
                                        // the download is queued either way.
                                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                            interstitialAd.show();
                                        }
                                        Uri download_uri = Uri.parse(musicUrl);
                                        DownloadManager.Request request = new DownloadManager.Request(download_uri);

                                        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

                                        // Queues a Wi-Fi or mobile download, with roaming not
                                        // allowed, and keeps the returned id for the completion
                                        // receiver. The destination name also strips quotes and
                                        // slashes: the title A/B: "C" is saved as "AB C.mp3".
                                        downloadID = downloadManager.enqueue(request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                                                .setAllowedOverRoaming(false)
                                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                                                .setTitle("Music Downloading...")
                                                .setDescription(mediaPlayerMusicTitle.replace(":", "").replace("|", "").replace(".", "")+".mp3")
                                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mediaPlayerMusicTitle.replace(":", "").replace("|", "").replace(".", "").replace("\"", "").replace("/", "")+".mp3"));

                                        // Toast appears as soon as the download is queued; the
                                        // receiver reports when it completes.
                                        Toast.makeText(getContext(), "Save Started... Check Notification Bar Thank You", Toast.LENGTH_LONG).show();
                                    }

                                    return false;
                                }
                            });
                            popupMenu.show();
                        }
                    });

                    // Uses the title from the arguments, while the header shows the fixed text
                    // "Now Playing".
                    bsSongName.setText(b.getString("musicTitle"));
                    musicPlayerTitleText.setText("Now Playing");
                    musicPlayerTitleText.setSelected(true);
                    linearLayoutBSheet.setVisibility(View.VISIBLE);
                    musicPlayButton.setVisibility(View.GONE);
                    tbUpDown.setChecked(true);
                    // By the time this runs, the toggle listener set below is installed, so
                    // setChecked(true) above also requests the expanded state.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                    // Frees any player left from an earlier track or stream before streaming.
                    if (myMediaPlayer != null) {
                        myMediaPlayer.stop();
                        myMediaPlayer.reset();
                        myMediaPlayer.release();
                    }
                    myMediaPlayer = new MediaPlayer();
                    try {
                        myMediaPlayer.setDataSource(String.valueOf(musicUrl));
                        // For a stream address, prepare() blocks until enough data has been
                        // buffered.
                        myMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    musicPlayButton.setBackgroundResource(R.drawable.ic_pause_bs);
                    bsPausePlayBtn.setBackgroundResource(R.drawable.ic_pause);

                    myMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //Call when a media is ready for playback

                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            songSeekBar.setMax(myMediaPlayer.getDuration());
                            myMediaPlayer.start();
                            // The only place the loading overlay is hidden.
                            urlProgressBar.setVisibility(View.GONE);
                        }
                    });

                    // Called after prepare, so getCurrentPosition is valid.
                    updateSeekBar();
                    myMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // After a streamed track ends, playback carries on into the local
                            // list; with no saved songs, or no list without the storage
                            // permissions, it simply ends here.
                            if (mySongsList == null || mySongsList.isEmpty()) {
                                return;
                            }
                            // Continues from the static index of the last local track; with 3
                            // songs and postion 2 it moves to 0.
                            MusicFragment.postion = (MusicFragment.postion + 1) % mySongsList.size();
                            nextPlay(postion);
                            sName = mySongsList.get(postion).getName().replace(".mp3", "");
                            bsSongName.setText(sName);
                        }
                    });

                }
            }, 2000);
        }

        // The toggle mirrors the sheet: checked expands it and unchecked collapses it.
        tbUpDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // The collapsed case only breaks, so sheet state changes have no further effect.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Tapping anywhere on the collapsed sheet expands it.
        linearLayoutBSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        //method to update song time
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (myMediaPlayer != null) {
                    int mCurrentPosition = myMediaPlayer.getCurrentPosition() / 1000;
                    songSeekBar.setProgress(mCurrentPosition);
                }
                mHandler.postDelayed(this, 1000);
            }
        });

        // Only the end of a drag seeks; progress changes during the drag are ignored.
        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because the max came from getDuration, which
                // matches seekTo's unit.
                myMediaPlayer.seekTo(seekBar.getProgress());
            }
        });

        // Shows this dialog when the user denies either permission.
        final MultiplePermissionsListener dialogMultiplePermissionsListener =
                DialogOnAnyDeniedMultiplePermissionsListener.Builder
                        .withContext(getContext())
                        .withTitle("Permission Required!")
                        .withMessage("Read/Write Permission Required to download mp3 files on storage.\n" +
                                "Please restart app to allow Permission Thank you!  ")
                        .withButtonText(android.R.string.ok)
                        .build();

        // Asks for both storage permissions; the listener runs once the user answers, or at once
        // if they are already granted.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Forwarded first so the denial dialog appears even when the list is not
                        // loaded.
                        dialogMultiplePermissionsListener.onPermissionsChecked(report);

                        // Both permissions are needed; otherwise mySongsList stays null and the
                        // stream completion listener stops there.
                        if (report.areAllPermissionsGranted()) {
                            displaySongList();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();

        return view;
    }

    /**
     * Restores the seek bar range and refresh loop for a player that kept running while the
     * fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (myMediaPlayer != null) {
            songSeekBar.setMax(myMediaPlayer.getDuration());
            updateSeekBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registerReceiver in onCreateView; without it, the next view creation would
        // register a second receiver.
        getActivity().unregisterReceiver(onDownloadComplete);
    }

    /**
     * Loop body: each run calls updateSeekBar, which posts this runnable again.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };

    //Adds Seekbar And Update
    public final void updateSeekBar() {
        // Requires a non-null player; progress is written in milliseconds to match the max taken
        // from getDuration.
        songSeekBar.setProgress(myMediaPlayer.getCurrentPosition());
        long currentPosition = myMediaPlayer.getCurrentPosition();
        // Converting Milliseconds to 00:00 Format
        int hours = (int) (currentPosition / (1000 * 60 * 60));
        // Remainder after whole hours, split into minutes; the seconds come from what is left
        // after whole minutes.
        int minutes = (int) (currentPosition % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((currentPosition % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:2:05";
        // 75,000 ms gives "1:15". Only the seconds are zero-padded.
        songDuration.setText(((hours > 0) ? hours + ":" : "") + minutes + ":" + ((seconds < 10) ? "0" + seconds : "" + seconds));
        // Schedules the next refresh, so one call keeps the display updating every 50 ms.
        mHandler.postDelayed(runnable, 50);
    }

    /**
     * DownloadManager broadcasts completion for every download, so the id check limits the toast
     * to the last save queued here.
     */
    public BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses -1 when the broadcast carries no id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadID == id) {

                Toast.makeText(getContext(), "Save Completed", Toast.LENGTH_LONG).show();

            }
        }
    };

    // YouTube extractor NewPipe
    public String testGetAudioStreams(String videoUrl) throws ExtractionException, IOException {

        // Creates the shared downloader once; NewPipe.init then runs on every call with default
        // localization and country.
        if (DownloaderImpl.instance == null) {
            DownloaderImpl.instance = new DownloaderImpl(new OkHttpClient.Builder());
        }
        NewPipe.init(DownloaderImpl.instance, Localization.DEFAULT, ContentCountry.DEFAULT);

        // Throws ExtractionException when the address is not a supported stream page.
        StreamExtractor extractor = ServiceList.YouTube.getStreamExtractor(videoUrl);
        // Network fetch of the page; the stream lists below depend on it.
        extractor.fetchPage();
        List<AudioStream> audioStreams = extractor.getAudioStreams();

        // Returns the first M4A stream in the extractor's order, or null if every stream has
        // another format.
        for (AudioStream s : audioStreams) {
            if (s.mediaFormat == MediaFormat.M4A) {
                return s.url;
            }
        }
        return null;
    }
}
