package com.telnodor.tubemusicplayer;

import com.telnodor.tubemusicplayer.Adapters.SongListAdapter;

/**
 * Carries the fragment so the rename dialog can reach it and rebuild the list.
 */
public class SongRenameListener implements SongListAdapter.OnSongItemClickRename {
  public final MusicFragment fragment;

  public SongRenameListener(MusicFragment fragment) {
    this.fragment = fragment;
  }
}
