package com.telnodor.tubemusicplayer;

import com.telnodor.tubemusicplayer.ConverterModel.LinkConverter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that scans the adaptive formats for itag "140" and passes its URL to getLink.
 */
public class ConvertFragment$2
implements Callback<LinkConverter> {
    public final ConvertFragment.getLink getLink;

    public ConvertFragment$2(ConvertFragment.getLink getLink) {
        this.getLink = getLink;
    }

    /**
     * A failed request does nothing, so the spinner keeps running.
     */
    @Override
    public void onFailure(Call<LinkConverter> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<LinkConverter> call, Response<LinkConverter> response) {
        LinkConverter linkConverter = response.body();
        // An error answer has no body, and is left as an answer without a match is.
        if (linkConverter == null) return;
        // pick the format with itag 140 and hand its url on
        // If no format matches, the loop ends without calling onResult, and the button gets no
        // listener.
        for (int n = 0; n < linkConverter.adaptiveFormats.size(); ++n) {
            if (linkConverter.adaptiveFormats.get(n).itag.equals("140")) {
                this.getLink.onResult(linkConverter.adaptiveFormats.get(n).url);
                return;
            }
        }
    }
}
