/*
 * Lets a view, such as the fragment and layout bases, receive its presenter.
 */
package com.jaldalia.forexstrategies.architecture;

public interface IBaseView<T> {
    void setPresenter(T t);
}
