/*
 * Navigation out of the strategies list; it can only open the filter screen.
 */
package com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces;

public interface IStrategiesListRouter {
    void openFilter();
}
