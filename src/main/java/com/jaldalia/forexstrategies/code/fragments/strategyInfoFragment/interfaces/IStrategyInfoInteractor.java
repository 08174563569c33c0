/*
 * Contract for loading one strategy's details and for submitting a float rating vote.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

public interface IStrategyInfoInteractor {

    void getStrategyInfo();

    void pushVote(float vote);

}
