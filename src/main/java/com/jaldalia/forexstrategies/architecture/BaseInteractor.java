/*
 * Base for interactors: keeps the output it reports to (the presenter, in StrategyInfoActivity's
 * wiring) and a lazily created disposable container; its lifecycle hooks are empty for subclasses.
 */
package com.jaldalia.forexstrategies.architecture;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseInteractor<O> {
    private O output;
    private CompositeDisposable disposables;

    public void destroyDisposables() {
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }

    /**
     * After destroyDisposables this returns the disposed container, which disposes anything added
     * to it.
     */
    public CompositeDisposable getDisposables() {
        if (disposables == null)
            disposables = new CompositeDisposable();
        return disposables;
    }

    protected O getOutput() {
        return output;
    }

    public void onPause() {
    }

    public void onResume() {

    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void setOutput(O output) {
        this.output = output;
    }
}
