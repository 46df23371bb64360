/*
 * Lists songs by title and sends user actions on a row back to the host through three callback
 * interfaces. Tapping the card reports a selection, and the options icon opens a popup menu whose
 * entries report a rename or a removal. Each callback receives the song's title, its path and the
 * adapter position captured when the row was bound. The constructor does not set the three
 * listener fields. The host must assign songItemClick, songRename and songRemove before the user
 * can tap a row or a menu entry.
 */
package com.telnodor.tubemusicplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.mp3.download.free.music.player.R;
import com.telnodor.tubemusicplayer.Model.MusicList;

import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes made to the caller's list appear once the adapter
     * is notified.
     */
    public List<MusicList> musicLists;
    public Context mContext;
    /**
     * All three callbacks start as null and are set by direct assignment after construction.
     */
    public OnSongItemClickRename songRename;
    public OnSongItemClick songItemClick;
    public OnSongItemOptionRemove songRemove;

    public SongListAdapter(List<MusicList> musicLists, Context mContext) {
        this.musicLists = musicLists;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_list_item, parent, false);
        return new SongListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongListViewHolder viewHolder = (SongListViewHolder) holder;
        MusicList list = musicLists.get(position);
        viewHolder.songTitle.setText(list.getMusicTitle());

        // A new popup is built on every tap and anchored to the options icon, so it opens next to
        // the icon.
        viewHolder.songOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(mContext,viewHolder.songOptions);
                popupMenu.inflate(R.menu.song_option_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Only menu1 (rename) and menu3 (remove) are handled; any other entry in
                        // song_option_menu runs no callback.
                        switch (item.getItemId()){
                            case R.id.menu1:
                                // The position passed is the one captured when this row was last
                                // bound.
                                songRename.OnSongRenameClick(list.getMusicTitle(),list.getMusicPath(),position);
                                break;
                            case R.id.menu3:
                                songRemove.OnSongRemoveClick(list.getMusicTitle(),list.getMusicPath(),position);
                                break;

                        }

                        // Returning false reports the item as unhandled to the PopupMenu, even
                        // though the matching callback has already run.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });



        // The whole card is the tap target for selecting the song.
        viewHolder.listItemCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songItemClick.OnSongItemTouch(list.getMusicTitle(),list.getMusicPath(),position);

            }
        });



    }

    @Override
    public int getItemCount() {
        return musicLists.size();
    }

    public class SongListViewHolder extends RecyclerView.ViewHolder {
        public TextView songTitle;
        ImageView songImage;
        public CardView listItemCardview;
        public ImageView songOptions;

        public SongListViewHolder(@NonNull View itemView) {
            super(itemView);

            songImage = itemView.findViewById(R.id.songImage);
            songTitle = itemView.findViewById(R.id.songTitle);
            listItemCardview = itemView.findViewById(R.id.listItemCardview);
            songOptions = itemView.findViewById(R.id.songOptions);

        }
    }

    /**
     * All three callback interfaces share the same arguments: the song's title, its path and its
     * bind-time position.
     */
    public interface OnSongItemClick {
        void OnSongItemTouch(String title, String path, int pos);
    }

    public interface OnSongItemClickRename {
        void OnSongRenameClick(String title, String path, int pos);
    }

    public interface OnSongItemOptionRemove{
        void OnSongRemoveClick(String title, String path, int pos);
    }
}
