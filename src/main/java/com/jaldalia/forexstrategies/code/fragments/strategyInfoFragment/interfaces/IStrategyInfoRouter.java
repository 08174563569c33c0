/*
 * Navigation contract with one action, which opens an image given its URL.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces;

public interface IStrategyInfoRouter {

    void onOpenImage(String url);

}
