/*
 * A Picasso Target that shows load results in an ImageView, using resource ids for the placeholder
 * and error images. It notifies an optional listener: onSuccess after a bitmap is shown, and
 * onOtherwise both while preparing and on failure. It is configured through chained setters that
 * return this, and targetView also stores this object as the view's tag.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaldalia.forexstrategies.code.interfaces.IPicassoVectorTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoVectorTarget implements Target {
    private ImageView imageView;
    private IPicassoVectorTarget listener;
    private int placeholderRes;
    private int errorRes;

    public PicassoVectorTarget callback(IPicassoVectorTarget listener) {
        this.listener = listener;
        return this;
    }

    public PicassoVectorTarget error(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        if (imageView != null)
            imageView.setImageResource(this.errorRes);

        if (this.listener != null)
            this.listener.onOtherwise();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (imageView != null) {
            // Clearing the resource first drops the placeholder before the bitmap is shown.
            imageView.setImageResource(0);
            imageView.setImageBitmap(bitmap);
        }

        if (this.listener != null)
            this.listener.onSuccess();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // placeholderRes stays 0 unless set, and setImageResource(0) leaves the view with no
        // image.
        if (imageView != null)
            imageView.setImageResource(this.placeholderRes);

        if (this.listener != null)
            this.listener.onOtherwise();
    }

    public PicassoVectorTarget placeholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public PicassoVectorTarget targetView(ImageView imageView) {
        this.imageView = imageView;
        // Picasso holds Targets only weakly, so the view's tag keeps this target reachable for as
        // long as the view is.
        imageView.setTag(this);

        return this;
    }
}
