package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;

/**
 * Receives interactor results. Failures carry an error code, except when a vote fails.
 */
public interface IStrategyInfoOutput {

    void onDataReceived(DetailStrategiesObject data);

    void onLoadFail(int errorCode);

    void onSetVote(float vote);

    void onVoteFail();
}
