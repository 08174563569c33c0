package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;

/**
 * Display side. It receives loaded data, a vote result, or an error message resource id.
 */
public interface IStrategyInfoView {

    void setData(DetailStrategiesObject item);

    void setVote(float vote);

    void setVoteFail();

    void showError(int messageResource);
}
