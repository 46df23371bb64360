/*
 * Handles OK in the rename dialog. It takes the trimmed text and rejects an empty name with a
 * toast. It then renames the file inside its own folder to that text plus ".mp3", rescanning the
 * fragment's list only if the rename succeeds.
 */
package com.telnodor.tubemusicplayer;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class SongRenameDialogListener implements DialogInterface.OnClickListener {

  /**
   * Fragment taken from the rename listener; it supplies the context for toasts and receives the
   * rescan.
   */
  private final MusicFragment fragment;

  public SongRenameDialogListener(
    SongRenameListener renameListener, EditText renameText, String filePath, String fileName) {
      this.fragment = renameListener.fragment;
      this.renameListener = renameListener;
      this.renameText = renameText;
      this.filePath = filePath;
      this.fileName = fileName;
  }
  private final SongRenameListener renameListener;

  private final EditText renameText;

  private final String filePath;

  private final String fileName;

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    String newName = renameText.getText().toString().trim();
    // A blank or whitespace-only entry leaves the file unchanged.
    if (TextUtils.isEmpty(newName)) {
      Toast.makeText(fragment.getContext(), "Write Something", Toast.LENGTH_SHORT).show();
      return;
    }

    File from = new File(filePath, fileName);
    // For example, entering "Intro" in folder /x saves the file as /x/Intro.mp3.
    File to = new File(filePath, newName + ".mp3");
    // When renameTo fails (for example, the target already exists and the platform refuses),
    // nothing is shown or rescanned.
    if (from.renameTo(to)) {
      fragment.displaySongList();
      Toast.makeText(fragment.getContext(), "Music has been renamed successfully", Toast.LENGTH_SHORT).show();
    }
  }
}
