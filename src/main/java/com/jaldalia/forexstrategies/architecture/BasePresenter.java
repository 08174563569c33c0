/*
 * Base presenter holding a view, router and interactor set through setters, plus its own lazily
 * made CompositeDisposable. Helpers that need Android reach it only through a view that is a
 * BaseViewFragment; for any other view type they log an error and return false or null. The
 * lifecycle and tab hooks are empty for subclasses to override, while onDestroy disposes the
 * subscriptions of presenter, interactor and view together.
 */
package com.jaldalia.forexstrategies.architecture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V, R, I> {
    private V view;
    private R router;
    private I interactor;
    private CompositeDisposable disposables;

    /**
     * False for views that are not a BaseViewFragment, which makes runUiThreadTask skip its task.
     */
    protected boolean activityExist() {
        if (this.view instanceof BaseViewFragment) {
            return ((BaseViewFragment) this.view).activityStillExist();
        }
        Log.e("BasePresenter Error", "Unknown view parent class");
        return false;
    }

    /**
     * clear cancels current subscriptions but keeps the container usable; destroyDisposables
     * disposes it, so later additions are disposed at once.
     */
    public void clearDisposables() {
        if (disposables != null)
            disposables.clear();
    }

    public void destroyDisposables() {
        if (disposables != null && ! disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    protected Activity getActivity() {
        if (this.view instanceof BaseViewFragment) {
            return ((BaseViewFragment) this.view).getActivity();
        }
        Log.e("BasePresenter Error", "Unknown view parent class");
        return null;
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null)
            disposables = new CompositeDisposable();
        return disposables;
    }

    /**
     * Same lookup as getActivity, typed as FragmentActivity.
     */
    protected FragmentActivity getFragmentActivity() {
        if (this.view instanceof BaseViewFragment) {
            return ((BaseViewFragment) this.view).getActivity();
        }
        Log.e("BasePresenter Error", "Unknown view parent class");
        return null;
    }

    protected I getInteractor() {
        return interactor;
    }

    protected R getRouter() {
        return this.router;
    }

    protected V getView() {
        return this.view;
    }

    /**
     * The tab state queries answer false for other view types, without logging.
     */
    public boolean isTabScrolled() {
        if (this.view instanceof BaseViewFragment)
            return ((BaseViewFragment) this.view).isTabScrolled();
        return false;
    }

    public boolean isTabSelected() {
        if (this.view instanceof BaseViewFragment)
            return ((BaseViewFragment) this.view).isTabSelected();
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Each part is checked by type because the generic view and interactor may be any class; parts
     * of other types keep their subscriptions.
     */
    public void onDestroy() {
        this.destroyDisposables();
        if (this.interactor != null && this.interactor instanceof BaseInteractor)
            ((BaseInteractor) this.interactor).destroyDisposables();
        if (this.view != null && this.view instanceof BaseViewFragment)
            ((BaseViewFragment) this.view).destroyDisposables();
    }

    public void onDestroyView() {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onTabPageScrolled() {
    }

    public void onTabSelected() {
    }

    public void onTabSelectedAndScrolled() {
    }

    public void onTabUnselected() {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * The task is dropped, not queued, when the view's activity is gone or unknown.
     */
    protected void runUiThreadTask(Runnable task) {
        if (this.activityExist() && getActivity() != null)
            getActivity().runOnUiThread(task);
    }

    public void setInteractor(I interactor) {
        this.interactor = interactor;
    }

    public void setRouter(R router) {
        this.router = router;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Delegates to the fragment; other view types get null back.
     */
    public Dialog showDialog(Dialog dialog) {
        if (this.view instanceof BaseViewFragment)
            return ((BaseViewFragment) this.view).showDialog(dialog);
        Log.e("BasePresenter Error", "Unknown view parent class");
        return null;
    }
}
