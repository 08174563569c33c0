/*
 * Presenter contract covering view creation, data requests, vote submission and opening an image
 * from a string.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

public interface IStrategyInfoPresenter {

    void onViewCreated();

    void onRequireData();

    void pushVote(float vote);

    void onOpenImage(String data);
}
