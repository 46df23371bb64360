/*
 * Opens a rename dialog for a song row; the OK button is handled by SongRenameDialogListener,
 * which renames the file and rescans the list.
 */
package com.telnodor.tubemusicplayer;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telnodor.tubemusicplayer.Adapters.SongListAdapter;

import java.io.File;

public class SongRenameListener implements SongListAdapter.OnSongItemClickRename {
  public final MusicFragment fragment;

  public SongRenameListener(MusicFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Asks for the new name; OK renames the file inside its own folder.
   */
  @Override
  public void OnSongRenameClick(String title, String path, int pos) {
    // The field starts with the display title. The path is split into parent folder and file name,
    // so the dialog listener renames within the same folder.
    EditText renameText = new EditText(fragment.getContext());
    renameText.setText(title);
    File file = new File(path);
    new AlertDialog.Builder(fragment.getContext())
        .setTitle("Rename")
        .setView(renameText)
        .setPositiveButton("OK", new SongRenameDialogListener(this, renameText, file.getParent(), file.getName()))
        .show();
  }
}
