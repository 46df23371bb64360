package com.telnodor.tubemusicplayer;

/**
 * Posted after a delay; restores the real title, shows the owner and download button, and hides
 * the spinner.
 */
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
        // 0 is View.VISIBLE.
        this.fragment.musicOwner.setVisibility(0);
        this.fragment.btDownload.setVisibility(0);
        this.fragment.progressBar.hide();
    }
}
