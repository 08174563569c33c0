/*
 * Fetches pages of strategies from a Retrofit service and reports each result to an
 * IStrategiesListOutput. Every request reads the current language, page size, sort and timeframe
 * filters from LifeInAppProperties, so changed filters apply to the next call without further
 * setup. getItems starts over at page 1, and getNextPageItems asks for the page after the last one
 * answered. The shared page and itemsRequests fields are written by the callbacks on the Retrofit
 * callback executor and read by callers, so a getItems call makes any answer still in flight
 * stale.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment;

import androidx.annotation.NonNull;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListOutput;
import com.jaldalia.forexstrategies.code.objects.StrategiesResponseObject;
import com.jaldalia.forexstrategies.code.services.IClawsHornsRequestService;
import com.jaldalia.forexstrategies.code.utils.ApiParseManager;
import com.jaldalia.forexstrategies.code.utils.BetterOkHttpClient;
import com.jaldalia.forexstrategies.code.utils.GradleUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class StrategiesListInteractor extends BaseInteractor<IStrategiesListOutput> implements IStrategiesListInteractor {
    /**
     * The three lookup arrays are indexed directly by the LifeInAppProperties filter values, so an
     * index outside an array throws ArrayIndexOutOfBoundsException. For example, filterSortBy 1
     * with filterSortType 0 sends "popularity" and "desc".
     */
    private static final String[] timeframes = new String[] {"", "m1", "m5", "m15", "m30", "h1", "h4", "d1"};
    private static final String[] sortFields = new String[] {"newness", "popularity", "profit"};
    private static final String[] sortTypes = new String[] {"desc", "asc"};

    private IClawsHornsRequestService requestService;
    /**
     * This holds the page the next request will ask for; it is volatile because the response
     * callback sets it on the executor thread.
     */
    private volatile int page = 1;
    // Counts getItems calls; an answer to a request made before the latest one is dropped.
    private volatile int itemsRequests = 0;
    private String searchWord = "";

    private void requestItems(boolean isNextPage) {
        // The page and the request counter are captured when the request is sent, so the callback
        // judges the answer by the state at that moment. For example, if a request is sent with
        // requests 2 and getItems then raises itemsRequests to 3, the late answer is ignored.
        final int requestedPage = page, requests = itemsRequests;
        requestService.getStrategies(
                GradleUtils.fromBase64(BuildConfig.API_TOKEN),
                LifeInAppProperties.getInstance().strategies_language_preference,
                LifeInAppProperties.getInstance().amount_of_strategies_preference,
                String.valueOf(requestedPage),
                searchWord,
                "1",
                "1",
                sortFields[LifeInAppProperties.getInstance().filterSortBy],
                sortTypes[LifeInAppProperties.getInstance().filterSortType],
                timeframes[LifeInAppProperties.getInstance().filterTimeframe],
                "json"
        ).enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Helper.debugRequestLog(call, t);
                // A stale failure is dropped so that an old error cannot replace a list already
                // loaded by a newer request.
                if (requests != itemsRequests) return;
                getOutput().onItemsFail(R.string.connection_error);
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Helper.debugRequestLog(call, response);
                if (requests != itemsRequests) return;
                // An HTTP error status goes to the else branch, and the page is not advanced, so
                // the next getNextPageItems retries the same page.
                if (response.isSuccessful()) {
                    // The service returns the raw body as a String because of the scalars
                    // converter, and ApiParseManager turns it into a response object.
                    StrategiesResponseObject queries = ApiParseManager.parseStrategiesItems(response.body());
                    // isLastPage is true once the requested page reaches maxPage; for example, with
                    // maxPage 3 the request for page 3 reports the last page.
                    if (queries.getStatus())
                        getOutput().onItemsReceived(queries, isNextPage, queries.getMaxPage() <= requestedPage);
                    else
                        getOutput().onItemsFail(R.string.vote_condition_unknown);

                    // The next request asks for the page after the one answered here.
                    page = requestedPage + 1;
                } else {
                    getOutput().onItemsFail(R.string.vote_condition_unknown);
                }
            }
        });
    }

    /**
     * Setting a callbackExecutor makes Retrofit run onResponse and onFailure on the executor from
     * Helper.newSingleThreadExecutor rather than the Android main thread. This is why the output
     * must switch threads before it touches views.
     */
    public StrategiesListInteractor() {
        requestService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://api.market-analytics.example"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(Helper.newSingleThreadExecutor("Requester:StrategiesList"))
                .client(BetterOkHttpClient.get().build())
                .build().create(IClawsHornsRequestService.class);
    }

    @Override
    public void getItems() {
        // The page is reset before the counter is incremented and the request is sent, so the
        // request asks for page 1 and every earlier request becomes stale.
        page = 1;
        itemsRequests++;
        requestItems(false);
    }

    @Override
    public void getNextPageItems() {
        // The counter is not incremented here, so a next-page answer is still dropped if getItems
        // is called before it arrives.
        requestItems(true);
    }

    @Override
    public void setSearchWord(String word) {
        // The word is only stored and is sent with the next request; the caller must request items
        // again for it to take effect.
        searchWord = word;
    }
}
