/*
 * Relays between the strategy-info view and its interactor. View events (creation, reload, vote,
 * image tap) go to the interactor or the router, and interactor results become view calls. Each
 * result is passed through runUiThreadTask because the interactor reports from its request
 * executor.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment;

import com.jaldalia.forexstrategies.architecture.BasePresenter;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoInteractor;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoOutput;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoRouter;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoView;
import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;

public class StrategyInfoPresenter extends BasePresenter<IStrategyInfoView, IStrategyInfoRouter, IStrategyInfoInteractor> implements IStrategyInfoPresenter, IStrategyInfoOutput {

    @Override
    public void onViewCreated() {
        // Creation and onRequireData (the reload button) send the same request; there is no cached
        // result to reuse.
        getInteractor().getStrategyInfo();
    }

    @Override
    public void onRequireData() {
        getInteractor().getStrategyInfo();
    }

    @Override
    public void onDataReceived(DetailStrategiesObject data) {
        runUiThreadTask(() -> getView().setData(data));
    }

    @Override
    public void onVoteFail() {
        runUiThreadTask(() -> getView().setVoteFail());
    }

    @Override
    public void onSetVote(final float vote) {
        runUiThreadTask(() -> getView().setVote(vote));
    }

    @Override
    public void onLoadFail(int error) {
        runUiThreadTask(() -> getView().showError(error));
    }

    @Override
    public void pushVote(float vote) {
        getInteractor().pushVote(vote);
    }

    @Override
    public void onOpenImage(String url) {
        // Routing is skipped when activityExist returns false, so a tap that arrives after the
        // host is gone does nothing.
        if (activityExist()) {
            getRouter().onOpenImage(url);
        }
    }
}
