/*
 * Builds the screen that runs a search and shows its results. When the view is created it may
 * first query a public IP service as a connectivity check. It then starts a background task with
 * the "searchText" argument. The task fills the fragment's shared resultList from the extractor's
 * first page, and on the main thread hands that same list to a new SearchResultAdapter, replacing
 * any earlier one. A failed check shows a toast, plus a dialog for IO errors. A successful check
 * clears checkConnection, so later onCreateView calls on the same instance skip it.
 */
package com.telnodor.tubemusicplayer;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnodor.mp3.download.free.music.player.R;
import com.telnodor.tubemusicplayer.Adapters.SearchResultAdapter;
import com.telnodor.tubemusicplayer.Model.SearchResult;
import com.telnodor.tubemusicplayer.utils.YoutubeSearchExtractorTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.InfoItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchResultFragment extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SearchResultAdapter searchResultAdapter;
    public List<SearchResult> resultList = new ArrayList<>();
    public ContentLoadingProgressBar progressBar;
    /**
     * Stays true until an IP request gets a response; while it is true, every onCreateView repeats
     * the check.
     */
    public boolean checkConnection = true;
    /**
     * Read once when the fragment object is created and compared against KITKAT in the failure
     * callback.
     */
    public int currentapiVersion = Build.VERSION.SDK_INT;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        recyclerView = view.findViewById(R.id.searchResultRecyclerView);
        progressBar = view.findViewById(R.id.progressBar);


        // Connectivity check: request the public IP and warn the user when it fails
        if (checkConnection) {
            // The Retrofit service is stored in a static field on PublicIpAPI, so it is built once
            // and reused by later fragment instances. The 15-second connect and read timeouts
            // limit how long a failure takes to be reported.
            if (PublicIpAPI.applicationService == null) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.ipify.org/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
                PublicIpAPI.applicationService = retrofit.create(PublicIpAPI.ApplicationService.class);
            }
            // Retrofit's enqueue runs the request off the main thread and on Android delivers the
            // callback on the main thread. The body is ignored: any HTTP response, even an error
            // status, counts as connected.
            PublicIpAPI.applicationService.getPublicIp("json").enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    checkConnection = false;
                }
                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                // On KitKat, or once the user has left this screen, a failure shows nothing at all.
                if(currentapiVersion != Build.VERSION_CODES.KITKAT && getContext() != null) {
                    // IOException covers network failures such as a missing connection or a
                    // timeout; any other throwable shows its own message instead.
                    if (t instanceof IOException) {
                        Toast.makeText(getContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Internet Connection Problem")
                                .setMessage("Search not work without internet.")
                                .setPositiveButton("OK", (dialog, which) ->{
                                    if(currentapiVersion == Build.VERSION_CODES.KITKAT){
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }else{
                        Toast.makeText(getContext(),t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                }
            });
        }


        // A search starts only when arguments were supplied; without them the list stays empty.
        Bundle bundle = getArguments();
        if(bundle != null){
            String searchText = bundle.getString("searchText");
           new fetchSearchResult().execute(searchText);
        }

        return view;
    }


    public class fetchSearchResult extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts and hidden again in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(String... url) {
            try {


                // The query is the first vararg; setUp prepares the static extractor that the next
                // lines read.
                YoutubeSearchExtractorTest.Videos.setUp(url[0]);
                // Clearing after setUp means a failed setUp leaves the previous results in place,
                // while a failure in getInitialPage leaves the list empty.
                resultList.clear();
                List<InfoItem> infoItemList = YoutubeSearchExtractorTest.Videos.extractor.getInitialPage().getItems();
                for (int i = 0; i < infoItemList.size(); ++i) {
                    // Only each item's URL and name are kept, in the order the extractor's page
                    // returns them.
                    SearchResult result = new SearchResult(infoItemList.get(i).getUrl(), infoItemList.get(i).getName());
                    resultList.add(result);
                }


            } catch (Exception e) {
                // Exceptions are only printed, and the task still returns resultList, whether
                // empty, partial or full.
                e.printStackTrace();
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The same resultList object is passed, so the adapter reads the fragment's list
            // directly. getContext() must be the hosting AppCompatActivity, because the adapter
            // casts it when a result's button is pressed.
            searchResultAdapter = new SearchResultAdapter(getContext(), (List<SearchResult>) result);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(searchResultAdapter);
            searchResultAdapter.notifyDataSetChanged();
            progressBar.hide();
        }


    }
}
