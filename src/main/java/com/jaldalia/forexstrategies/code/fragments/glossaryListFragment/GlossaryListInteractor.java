/*
 * Fetches pages of glossary entries from a remote service through Retrofit and passes the parsed
 * result, or a string resource error, to its output. Callbacks run on a dedicated single-thread
 * executor rather than the caller's thread. getItems restarts paging at page 1 and bumps a request
 * counter, while getNextPageItems asks for the current page without bumping it. Because of this,
 * an answer that arrives after a newer reset is dropped. The search word is only stored; a new
 * value takes effect on the next request, and setting it does not start one.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment;

import androidx.annotation.NonNull;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListInteractor;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListOutput;
import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;
import com.jaldalia.forexstrategies.code.services.IClawsHornsRequestService;
import com.jaldalia.forexstrategies.code.utils.ApiParseManager;
import com.jaldalia.forexstrategies.code.utils.BetterOkHttpClient;
import com.jaldalia.forexstrategies.code.utils.GradleUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GlossaryListInteractor extends BaseInteractor<IGlossaryListOutput> implements IGlossaryListInteractor {

    /**
     * 1-based page counter. getItems resets it to 1, and each HTTP-successful response moves it
     * past the page that it answers.
     */
    private volatile int currentPage = 1;
    // Counts getItems calls; an answer to a request made before the latest one is dropped.
    private volatile int itemsRequests = 0;
    /**
     * Sent with every request; it stays empty until setSearchWord is called.
     */
    private String searchWord = "";
    private IClawsHornsRequestService requestService;

    public GlossaryListInteractor() {
        super();
        // The scalars converter hands each body back as a raw String for ApiParseManager to parse.
        // Callbacks run on their own executor thread, so whatever consumes the output must switch
        // to the UI thread itself.
        requestService =
                new Retrofit.Builder()
                        .baseUrl(System.getProperty("api.url", "https://api.strategies-backend.example"))
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .callbackExecutor(Helper.newSingleThreadExecutor("Requester:GlossaryList"))
                        .client(BetterOkHttpClient.get().build())
                        .build()
                        .create(IClawsHornsRequestService.class);
    }

    private void requestGlossary(final boolean next) {
        // Snapshots both fields so the callback judges its answer against the values at send time.
        // For example, a getItems call with the counter at 2 requests page 1, then a refresh
        // raises the counter to 3; the late answer still carries 2 and is ignored.
        final int page = currentPage, requests = itemsRequests;
        requestService.getGlossary(
                GradleUtils.fromBase64(BuildConfig.API_TOKEN),
                LifeInAppProperties.getInstance().glossary_language_preference,
                LifeInAppProperties.getInstance().amount_of_glossary_preference,
                String.valueOf(page),
                "json",
                searchWord)
                .enqueue(new Callback<String>() {

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Helper.debugRequestLog(call, t);
                        if (requests != itemsRequests) return;
                        getOutput().onItemsFail(R.string.connection_error);
                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Helper.debugRequestLog(call, response);
                        if (requests != itemsRequests) return;
                        if (response.isSuccessful()) {
                            GlossaryResponseObject responseObject = ApiParseManager.parseGlossaryItems(response.body());
                            // A parsed body whose status is false is reported as a failure, yet
                            // the page still advances below.
                            if (responseObject.getStatus()) {
                                // Last page is judged on the page asked for. For example,
                                // maxPage 3 and page 3 gives true, while page 2 gives false.
                                getOutput().onItemsReceived(responseObject, next, responseObject.getMaxPage() <= page);
                            } else {
                                getOutput().onItemsFail(R.string.vote_condition_unknown);
                            }
                            // Derived from the snapshot, not the live field: an answer for page 2
                            // sets currentPage to 3. Connection failures and non-2xx responses
                            // skip this line, so the next request asks for the same page again.
                            currentPage = page + 1;
                        } else {
                            getOutput().onItemsFail(R.string.vote_condition_unknown);
                        }
                    }
                });
    }

    @Override
    public void getItems() {
        // Reset must come before requestGlossary, which reads currentPage when it builds the
        // request.
        currentPage = 1;
        itemsRequests++;
        requestGlossary(false);
    }

    @Override
    public void getNextPageItems() {
        // The counter is not bumped here, so this answer and any pending reset answer both pass
        // the staleness check.
        requestGlossary(true);
    }

    @Override
    public void setSearchWord(String word) {
        this.searchWord = word;
    }

}
