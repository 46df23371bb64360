/*
 * Shows one chosen track and offers it for download. onCreateView reads the title, owner and
 * musicUrl value from the fragment's arguments, sets up the downloader singletons and the storage
 * folder, then asks the converter service for the track's formats. ConvertFragment$2 picks a
 * format from the reply and calls the getLink callback. That callback posts ConvertFragment$1$1 to
 * reveal the title and download button after five seconds, and gives the button a
 * ConvertFragment$1$2 listener that queues the file with the system download manager. The public
 * view fields are read by those helper classes, so they are assigned before the request is sent.
 */
package com.telnodor.tubemusicplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.downloader.core.Core;
import com.downloader.database.AppDbHelper;
import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.utils.Utils$2;
import com.google.android.material.button.MaterialButton;
import com.telnodor.mp3.download.free.music.player.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConvertFragment extends Fragment {
    /**
     * Read later by ConvertFragment$1$1 from a delayed runnable, so these hold the views of the
     * most recent onCreateView call.
     */
    public TextView musicTitle,musicOwner;
    public MaterialButton btDownload;
    public ContentLoadingProgressBar progressBar;
    /**
     * Runs on every view creation, so the downloader holder fields are reset and a new converter
     * request is sent each time the view is rebuilt.
     */
    @SuppressLint("StaticFieldLeak")
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mp3_convert, container, false);
        musicTitle = view.findViewById(R.id.musicTitle);
        musicOwner = view.findViewById(R.id.musicOwner);
        btDownload = view.findViewById(R.id.btDownload);
        RelativeLayout progressBarLayout = view.findViewById(R.id.progressBarLayout);
        ProgressBar progressBarDownloading = view.findViewById(R.id.progressBarDownloading);
        TextView downloadProgressText = view.findViewById(R.id.downloadProgressText);
        TextView progressDialogMusicTitle = view.findViewById(R.id.progressDialogMusicTitle);
        MaterialButton progressCancelBtn = view.findViewById(R.id.progressCancelBtn);
        progressBar = view.findViewById(R.id.progressBar);

        // initialise the downloader and clear out old downloads
        // The first setup uses a no-op database helper; the later one replaces it with an
        // AppDbHelper, so the order of these assignments decides which helper stays in the holder.
        ComponentHolder componentHolder = ComponentHolder.INSTANCE;
        componentHolder.httpClient = new DefaultHttpClient();
        componentHolder.dbHelper = new NoOpsDbHelper();
        // Double-checked creation: the outer test skips the lock once the queue exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (DownloadRequestQueue.instance == null) {
            synchronized (DownloadRequestQueue.class) {
                if (DownloadRequestQueue.instance == null) {
                    DownloadRequestQueue.instance = new DownloadRequestQueue();
                }
            }
        }
        componentHolder.httpClient = new DefaultHttpClient();
        componentHolder.dbHelper = new AppDbHelper(getContext());
        if (Core.instance == null) {
            synchronized (Core.class) {
                if (Core.instance == null) {
                    Core.instance = new Core();
                }
            }
        }
        // Hands the Utils$2 task to Core's background executor, so onCreateView returns without
        // waiting for it; Core must exist first, which the block above ensures.
        Core.instance.executorSupplier.backgroundExecutor.execute(new Utils$2(30));
        if (DownloadRequestQueue.instance == null) {
            synchronized (DownloadRequestQueue.class) {
                if (DownloadRequestQueue.instance == null) {
                    DownloadRequestQueue.instance = new DownloadRequestQueue();
                }
            }
        }
        // mkdir creates just this one folder under the external storage root; when the folder
        // already exists it is left as it is.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/tubeMp3Music/");
        if (!file.exists()) {
            file.mkdir();
        }

        // The fragment must be created with arguments holding musicTitle, musicOwner and musicUrl;
        // without arguments the bundle is null and the next line throws.
        Bundle bundle = getArguments();
        Log.d("listItemID",bundle.getString("musicUrl"));
        String musicTitleText = bundle.getString("musicTitle");
        String musicOwnerText = bundle.getString("musicOwner");
        String musicUrl = bundle.getString("musicUrl");
        // Placeholder text that stays until ConvertFragment$1$1 replaces it with the real title.
        musicTitle.setText("Please wait we are converting into Mp3 format. It may takes few moments. Thank you");

        getLink getLink = new getLink() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public String onResult(String result) {
                Log.d("result",result);
                if (result != null){
                    // The Handler is bound to the looper of the thread running onResult, and the
                    // 5000 ms delay means the title, owner and button appear five seconds after
                    // the link arrives.
                    new Handler().postDelayed(new ConvertFragment$1$1(ConvertFragment.this, musicTitleText),5000);

                }

                // The listener is set whether or not the null check above passed, with result as
                // the url it will download.
                btDownload.setOnClickListener(new ConvertFragment$1$2(ConvertFragment.this, musicTitleText, result));

                // ConvertFragment$2 ignores this return value.
                return null;
            }
        };
        // Built only on first use and cached in the static field; later fragments skip this block
        // and reuse the same service and its 120-second connect and read timeouts.
        if (ConverterAPI.applicationService == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // establish connection to server
            builder.connectTimeout(120, TimeUnit.SECONDS);

            // add read timeout
            builder.readTimeout(120, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Retrofit.Builder retro_builder = new Retrofit.Builder();
            retro_builder.baseUrl("https://invidio.us/");
            // Gson turns the JSON reply into a LinkConverter with its adaptiveFormats list.
            retro_builder.addConverterFactory(GsonConverterFactory.create());
            retro_builder.client(client);
            ConverterAPI.applicationService = retro_builder.build().create(ConverterAPI.ApplicationService.class);
        }
        // The call runs asynchronously and ConvertFragment$2 handles the reply; on failure it does
        // nothing, so the spinner and placeholder text stay as they are.
        ConverterAPI.applicationService.getLink(musicUrl)
                .enqueue(new ConvertFragment$2(getLink));
        // The owner text is filled in now, but ConvertFragment$1$1 is what sets its visibility to
        // visible.
        musicOwner.setText(musicOwnerText);
        return view;
    }
    /**
     * Callback that ConvertFragment$2 invokes with the url of the chosen format.
     */
    public interface getLink{
        String onResult(String result);
    }
}
