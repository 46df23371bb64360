/*
 * Shows search results in a RecyclerView, one card per result with its title, and opens a
 * MusicFragment for a result when its download button is pressed. The adapter keeps the caller's
 * list by reference, so item count and binding read whatever that list holds at the time; in this
 * document that is the list the search fragment fills in the background. The button handler passes
 * the result's title and URL to the new fragment in a Bundle and swaps it into the activity's
 * container, adding a back-stack entry.
 */
package com.telnodor.tubemusicplayer.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.telnodor.mp3.download.free.music.player.R;
import com.telnodor.tubemusicplayer.Model.SearchResult;
import com.telnodor.tubemusicplayer.MusicFragment;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public List<SearchResult> searchResult ;

    public SearchResultAdapter(Context mContext, List<SearchResult> searchResult) {
        this.mContext = mContext;
        this.searchResult = searchResult;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item layout's params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_search_item,parent,false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder)holder;
        SearchResult result = searchResult.get(position);

        viewHolder.tvMusicTitle.setText(result.getTitle());
        // The owner text is cleared on every bind, so a recycled holder never shows text left over
        // from an earlier row.
        viewHolder.tvMusicOwner.setText("");
        // A new listener is set on each bind, replacing the one from the holder's previous row,
        // and it captures this row's result.
        viewHolder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // mContext is cast to AppCompatActivity below, so the adapter must be built with an
               // activity context; an application context would make that cast throw
               // ClassCastException.
               Fragment musicFragment = new MusicFragment();
               Bundle bundle = new Bundle();
               // The receiving fragment gets the title and URL only under these two keys.
               bundle.putString("musicTitle", result.getTitle());
                bundle.putString("musicUrl", result.getUrl());
                musicFragment.setArguments(bundle);

               ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.container,musicFragment).addToBackStack(null).commit();

            }
        });

    }

    @Override
    public int getItemCount() {
        return searchResult.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns -1, RecyclerView's NO_ID, so rows carry no stable identity.
        return -1L;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row is inflated from the same layout in
        // onCreateViewHolder.
        return 0;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder{
        public TextView tvMusicTitle;
        public TextView tvMusicOwner;
        MaterialCardView cardView;
        public MaterialButton btDownload;
        ImageView thumbnail;



        /**
         * Child views are looked up once when the holder is created, so binding does not search
         * the view tree again.
         */
        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMusicTitle = itemView.findViewById(R.id.musicTitle);
            tvMusicOwner = itemView.findViewById(R.id.musicOwner);
            cardView = itemView.findViewById(R.id.cardview);
            btDownload = itemView.findViewById(R.id.btDownload);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
