/*
 * Two-outcome callback: one method for success, the other for any other result.
 */
package com.jaldalia.forexstrategies.code.interfaces;

public interface IPicassoVectorTarget {

    void onSuccess();

    void onOtherwise();
}
