package com.telnodor.tubemusicplayer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

/**
 * Click handler that queues the resolved URL with the system DownloadManager under the track
 * title.
 */
public class ConvertFragment$1$2
implements View.OnClickListener {
    public final ConvertFragment fragment;
    public final String musicTitleText;
    public final String downloadUrl;

    public ConvertFragment$1$2(ConvertFragment fragment, String musicTitleText, String downloadUrl) {
        this.fragment = fragment;
        this.musicTitleText = musicTitleText;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(this.downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // getContext() is null once the fragment is detached.
        DownloadManager downloadManager = (DownloadManager)this.fragment.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Colons and pipes are stripped from the title, so "A: B | C" is saved as "A B  C.mp3" in
        // Downloads; slashes too, so the file stays there.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setTitle("Music Downloading...").setDescription(this.musicTitleText.replace(":", "").replace("|", "") + ".mp3").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.musicTitleText.replace(":", "").replace("|", "").replace("/", "") + ".mp3");
        downloadManager.enqueue(request);
    }
}
