/*
 * Pairs a track title with its path; the constructor sets both and the getters return them
 * unchanged.
 */
package com.telnodor.tubemusicplayer.Model;

public class MusicList {
    public String musicTitle;
    public String musicPath;

    public MusicList(String musicTitle, String musicPath) {
        this.musicTitle = musicTitle;
        this.musicPath = musicPath;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicPath() {
        return musicPath;
    }
}
