package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;

/**
 * Receives interactor results. Failures carry a string resource id, except when a vote fails.
 */
public interface IStrategyInfoOutput {

    void onDataReceived(DetailStrategiesObject data);

    void onLoadFail(int messageResource);

    void onSetVote(float vote);

    void onVoteFail();
}
