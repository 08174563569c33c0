/*
 * Loads one strategy's details and submits this device's vote for it through a Retrofit service
 * whose responses arrive as plain strings. Both requests are asynchronous, and their callbacks
 * report back only through the output methods onDataReceived, onLoadFail, onSetVote and
 * onVoteFail. Every request sends the strategy id fixed at construction, the build token decoded
 * by GradleUtils.fromBase64, and the device id held by LifeInAppProperties.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment;

import androidx.annotation.NonNull;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseInteractor;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoOutput;
import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;
import com.jaldalia.forexstrategies.code.services.IClawsHornsRequestService;
import com.jaldalia.forexstrategies.code.utils.ApiParseManager;
import com.jaldalia.forexstrategies.code.utils.BetterOkHttpClient;
import com.jaldalia.forexstrategies.code.utils.GradleUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class StrategyInfoInteractor extends BaseInteractor<IStrategyInfoOutput> implements IStrategyInfoInteractor {
    /**
     * Built once in the constructor. Only the scalars converter is registered, so bodies come back
     * as raw strings and are parsed inside the callbacks.
     */
    private final IClawsHornsRequestService requestService;

    /**
     * Set only in the constructor and never reassigned in this class, so every request refers to
     * the same strategy.
     */
    private int strategyId;

    public StrategyInfoInteractor(int strategyId) {
        this.strategyId = strategyId;

        // The base URL comes from the "api.url" system property and falls back to a built-in
        // default. Callbacks run on the executor given here rather than Retrofit's default, which
        // is why the presenter passes view updates through runUiThreadTask.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://api.strategies.example"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(Helper.newSingleThreadExecutor("Requester:StrategiesInfo"))
                .client(BetterOkHttpClient.get().build())
                .build();
        requestService = retrofit.create(IClawsHornsRequestService.class);
    }

    @Override
    public void getStrategyInfo() {
        requestService.getStrategyInfo(
                strategyId,
                GradleUtils.fromBase64(BuildConfig.API_TOKEN),
                "1",
                LifeInAppProperties.getInstance().device_id,
                "json")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Helper.debugRequestLog(call, t);
                        // A failure with no HTTP response at all maps to the connection error
                        // message.
                        getOutput().onLoadFail(R.string.connection_error);
                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Helper.debugRequestLog(call, response);

                        // An HTTP error status and a parsed result whose status flag is false both
                        // end in the same generic message, so the view cannot tell them apart.
                        if (response.isSuccessful()) {
                            DetailStrategiesObject result = ApiParseManager.parseStrategiesInfoItem(response.body());
                            if (result.getStatus()) {
                                getOutput().onDataReceived(result);
                            } else {
                                getOutput().onLoadFail(R.string.vote_condition_unknown);
                            }
                        } else
                            getOutput().onLoadFail(R.string.vote_condition_unknown);
                    }
                });
    }

    @Override
    public void pushVote(final float vote) {
        // vote is final so the success callback can report back the value that was submitted.
        requestService.setStrategyVote(
                GradleUtils.fromBase64(BuildConfig.API_TOKEN),
                strategyId,
                vote,
                LifeInAppProperties.getInstance().device_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Helper.debugRequestLog(call, t);
                        getOutput().onVoteFail();
                    }

                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Helper.debugRequestLog(call, response);

                        if (response.isSuccessful()) {
                            // Only a body of exactly "1" counts as accepted. A null body, any
                            // other text, or an HTTP error all lead to onVoteFail. On success
                            // onSetVote repeats the value the user sent, not a value read from the
                            // response.
                            if (response.body() != null && response.body().equals("1")) {
                                getOutput().onSetVote(vote);
                            } else {
                                getOutput().onVoteFail();
                            }
                        } else {
                            getOutput().onVoteFail();
                        }
                    }
                });
    }
}
