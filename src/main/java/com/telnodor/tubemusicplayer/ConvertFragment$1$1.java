/*
 * Runnable that ConvertFragment posts five seconds after a download link arrives; it puts the
 * track title into the fragment's title view, shows the owner text and download button, and hides
 * the spinner.
 */
package com.telnodor.tubemusicplayer;

import android.view.View;

public class ConvertFragment$1$1
implements Runnable {
    public final ConvertFragment fragment;
    public final String musicTitleText;

    public ConvertFragment$1$1(ConvertFragment fragment, String musicTitleText) {
        this.fragment = fragment;
        this.musicTitleText = musicTitleText;
    }

    @Override
    public void run() {
        this.fragment.musicTitle.setText(this.musicTitleText);
        this.fragment.musicOwner.setVisibility(View.VISIBLE);
        this.fragment.btDownload.setVisibility(View.VISIBLE);
        this.fragment.progressBar.hide();
    }
}
