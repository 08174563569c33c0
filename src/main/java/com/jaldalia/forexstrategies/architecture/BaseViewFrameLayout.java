/*
 * Gives a custom FrameLayout a presenter slot: setPresenter from IBaseView stores it and
 * getPresenter returns it, while both constructors pass straight to FrameLayout.
 */
package com.jaldalia.forexstrategies.architecture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public abstract class BaseViewFrameLayout<P> extends FrameLayout implements IBaseView<P> {
    /**
     * Null until setPresenter is called.
     */
    private P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public BaseViewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public BaseViewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


}
