/*
 * Shows one strategy's detail page: a header with title, timeframe, overall rating and a vote bar,
 * followed by a body built at runtime from typed content items. On creation it inflates the
 * layout, wires the views, switches to the loading view and asks the presenter for data. The
 * presenter later calls setData, showError, setVote or setVoteFail. setData binds the header and
 * passes the items to buildContent, whose Single builds a view tree plus a map of image view ids
 * to URLs. The subscriber then loads each image with Picasso, adds the tree and switches to the
 * content view.
 */
package com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.architecture.BaseViewFragment;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.ViewVisibilityManager;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoPresenter;
import com.jaldalia.forexstrategies.code.fragments.strategyInfoFragment.interfaces.IStrategyInfoView;
import com.jaldalia.forexstrategies.code.objects.DetailStrategiesObject;
import com.jaldalia.forexstrategies.code.objects.RenderDetailsTextObject;
import com.jaldalia.forexstrategies.code.utils.LPBuilder;
import com.jaldalia.forexstrategies.code.utils.PicassoVectorTarget;
import com.jaldalia.forexstrategies.code.views.AdjustableImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StrategyInfoView extends BaseViewFragment<IStrategyInfoPresenter> implements IStrategyInfoView {
    public static final String MAIN_FRAGMENT_TAG = "StrategyInfoFragment";

    private View rootView;
    private FrameLayout contentFrame;
    /**
     * Created at the end of findViews, so every show call depends on findViews having run first.
     */
    private ViewVisibilityManager visibilityManager;

    private TextView errorTitleView;
    private TextView titleView;
    private TextView timeframeView;
    private RatingBar ratingValueView;
    private RatingBar userRatingBarView;
    private TextView userRatingTitleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_strategy_info, container, false);

        findViews();

        // This must come after findViews, which creates visibilityManager; key 1 is the loading
        // bar.
        visibilityManager.show(1);
        getPresenter().onViewCreated();

        return rootView;
    }

    private void findViews() {
        // Main Views
        LinearLayout loadingBar = rootView.findViewById(R.id.loadingBar);
        NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
        LinearLayout errorLayout = rootView.findViewById(R.id.network_error_layout);
        errorTitleView = rootView.findViewById(R.id.network_error_title);
        Button reloadButton = rootView.findViewById(R.id.reload_network_button);
        // Reload switches back to loading and requests the same data again. The listener reads
        // visibilityManager only when clicked, so the manager being created later in this method
        // is fine.
        reloadButton.setOnClickListener(v -> {
            visibilityManager.show(1);
            getPresenter().onRequireData();
        });

        // Content Views
        contentFrame = rootView.findViewById(R.id.contentView);
        titleView = rootView.findViewById(R.id.strategyTitleView);
        ratingValueView = rootView.findViewById(R.id.ratingValueView);
        timeframeView = rootView.findViewById(R.id.timeframeValueView);
        userRatingBarView = rootView.findViewById(R.id.userRatingBarView);
        userRatingTitleView = rootView.findViewById(R.id.userRatingsBarTitle);

        // Keys 0, 1 and 2 select the scrolling content, the loading bar and the error layout;
        // every show call in this class uses these numbers.
        visibilityManager = new ViewVisibilityManager();
        visibilityManager.putView(0, scrollView);
        visibilityManager.putView(1, loadingBar);
        visibilityManager.putView(2, errorLayout);
    }

    @Override
    public void setData(DetailStrategiesObject data) {
        // A null or empty item list is treated as a failed load: the error view is shown and the
        // header is left unbound.
        if (data.getContentItems() == null
                || data.getContentItems().size() == 0) {
            showError(R.string.vote_condition_unknown);
            return;
        }

        // bind data
        bindDetails(data);
        // The header is bound immediately, while the body is built asynchronously, so the switch
        // to the content view happens only when renderContent's subscriber runs.
        renderContent(data.getContentItems());
    }

    @Override
    public void setVote(float vote) {
        // Runs after the server accepted the vote. The bar stays a read-only indicator so the
        // device cannot vote again, and the title switches to the already-voted text.
        userRatingBarView.setRating(vote);
        userRatingBarView.setIsIndicator(true);
        userRatingTitleView.setText(getResources().getString(R.string.strategy_content_view_already_vote_title));

        Toast.makeText(getActivity(), getResources().getString(R.string.vote_condition_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVoteFail() {
        // Unlocks the bar that was locked when the user picked a rating, so another vote can be
        // tried. The chosen stars are left as they are.
        userRatingBarView.setIsIndicator(false);

        Toast.makeText(getActivity(), getResources().getString(R.string.vote_condition_unknown), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int error) {
        // Takes a string resource id, matching the ids the presenter passes from the interactor.
        errorTitleView.setText(error);
        visibilityManager.show(2);
    }

    private void bindDetails(DetailStrategiesObject data) {
        // Title
        titleView.setText(data.getTitle());

        // timeframe
        timeframeView.setText(data.getTimeframe());

        // rating
        ratingValueView.setRating(Float.parseFloat(data.getRating()));

        // A device vote condition of "1" shows the stored vote read-only. Any other value installs
        // a listener that accepts one new vote.
        if (data.getDeviceVoteCondition().equals("1")) {
            // User already voted
            userRatingBarView.setIsIndicator(true);
            // set already device rating value
            userRatingBarView.setRating(Float.parseFloat(data.getDeviceVote()));

            userRatingTitleView.setText(getResources().getString(R.string.strategy_content_view_already_vote_title));
        } else {
            userRatingBarView.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                // Only user gestures send a vote, so setRating calls from code such as setVote do
                // not start a request. The bar is locked before pushing, so a second rating cannot
                // be sent while the first is pending.
                if (fromUser) {
                    userRatingBarView.setIsIndicator(true);
                    getPresenter().pushVote(rating);
                }
            });
        }
    }

    /**
     * Pairs the built body layout with a map from generated image view ids to URLs. The
     * main-thread subscriber needs both to find each image view and load its picture.
     */
    private class RenderedContent {
        private final View container;
        private final SparseArray<String> imageUrls;

        RenderedContent(View container, SparseArray<String> imageUrls) {
            this.container = container;
            this.imageUrls = imageUrls;
        }

        View getContainer() {
            return container;
        }

        SparseArray<String> getImageUrls() {
            return imageUrls;
        }
    }

    private void renderContent(List<RenderDetailsTextObject> items) {
        // Clearing first stops a second setData, for example after a reload, from stacking two
        // bodies in the frame.
        if (contentFrame.getChildCount() > 0) {
            contentFrame.removeAllViews();
        }

        // Building runs on an io thread and the result is handled on the main thread. The
        // subscription is added to getDisposables so it is tracked with the fragment's other
        // subscriptions.
        getDisposables().add(
                buildContent(items)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                renderedContent -> {
                                    if (renderedContent.getImageUrls().size() > 0) {
                                        // Each key is a view id generated in buildContent. The
                                        // view is looked up inside the built container, and its
                                        // URL is loaded through PicassoVectorTarget with the same
                                        // drawable as placeholder and error image.
                                        for (int i = 0; i < renderedContent.getImageUrls().size(); i++) {
                                            int imageViewId = renderedContent.getImageUrls().keyAt(i);
                                            String url = renderedContent.getImageUrls().get(imageViewId);

                                            AdjustableImageView imageView = renderedContent.getContainer().findViewById(imageViewId);
                                            if (imageView != null) {
                                                Picasso.get()
                                                        .load(url)
                                                        .into(new PicassoVectorTarget()
                                                                .targetView(imageView)
                                                                .placeholder(R.drawable.cap_image_anal)
                                                                .error(R.drawable.cap_image_anal));
                                            }
                                        }
                                    }

                                    // The switch to the content view is posted to the container
                                    // rather than done inline, so it runs from the message queue
                                    // after this handler has added the container below.
                                    renderedContent.getContainer().post(() -> {
                                        visibilityManager.show(0);
                                        renderedContent.getContainer().post(null);
                                    });
                                    contentFrame.addView(renderedContent.getContainer(),
                                            LPBuilder.getLinearLayout(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                                },
                        throwable -> {
                            // Any exception from buildContent lands here, for example a font-size
                            // setting that is not a number, and shows the error view with the
                            // generic message.
                            throwable.printStackTrace();
                            errorTitleView.setText(R.string.vote_condition_unknown);
                            visibilityManager.show(2);
                        }));
    }

    private Single<RenderedContent> buildContent(List<RenderDetailsTextObject> items) {
        // Creates one vertical layout and appends one child per recognised item in list order,
        // then emits it once together with the image URL map; there is no partial result.
        return Single.create(emitter -> {
            final LinearLayout contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setId(Helper.generateViewId());

            // The font size is stored as a string setting and is applied in sp to both paragraphs
            // and list items.
            int contentFontSize = Integer.parseInt(LifeInAppProperties.getInstance().strategies_font_size);
            // Available width in dp minus 32; images use this width but never more than 260 dp. On
            // a 360 dp screen, 360 - 32 = 328 > 260, so images are 260 dp wide. On a 280 dp
            // screen, 248 dp is used.
            int screenWidth = Helper.getScreenWidthDp() - 32;

            SparseArray<String> imageViewsExtra = new SparseArray<>();
            // Counts every item, including types that add no view, so an image's tag reflects its
            // position in the list: an image as the third item gets the tag img2.
            int counter = 0;

            for (RenderDetailsTextObject item : items) {
                // Item types other than p, img and li fall through the switch and add nothing,
                // though they still advance counter.
                switch (item.getType()) {
                    case "p":
                        TextView tv = new TextView(getActivity());
                        tv.setId(Helper.generateViewId());
                        // Item data is HTML and is converted with Helper.fromHtml before display;
                        // the same applies to list items.
                        tv.setText(Helper.fromHtml(item.getData()));
                        tv.setLayoutParams(
                                LPBuilder.getLinearLayout(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0, Helper.getDp(6),
                                        0, Helper.getDp(6)
                                ));
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryText));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                        // Adds 1 pixel and multiplies the line height by 1.15.
                        tv.setLineSpacing(1, 1.15f);
                        contentLayout.addView(tv);
                        break;
                    case "img":
                        AdjustableImageView imageView = new AdjustableImageView(getActivity());
                        // These generated ids are the keys of imageViewsExtra, and the subscriber
                        // uses them to find the image views again inside the container.
                        imageView.setId(Helper.generateViewId());
                        imageView.setTag(String.format("%s%s", item.getType(), counter));
                        imageView.setClickable(true);
                        imageView.setFocusable(true);
                        imageView.setLayoutParams(
                                LPBuilder.getLinearLayout(
                                        screenWidth > 260 ? Helper.getDp(260) : Helper.getDp(screenWidth),
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0, Helper.getDp(12),
                                        0, Helper.getDp(12)
                                ));
                        imageView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorCapImageBg));
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        contentLayout.addView(imageView);

                        imageViewsExtra.put(imageView.getId(), item.getData());

                        // Clicking an image passes its URL to the presenter, which routes it only
                        // while the activity exists.
                        imageView.setOnClickListener(v -> getPresenter().onOpenImage(item.getData()));
                        break;
                    case "li":
                        // A horizontal row holding a small 4 by 4 dp marker followed by the item
                        // text.
                        LinearLayout indentedListItemLayout = new LinearLayout(getActivity());
                        indentedListItemLayout.setId(Helper.generateViewId());
                        indentedListItemLayout.setLayoutParams(
                                LPBuilder.getLinearLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0,
                                        Helper.getDp(3),
                                        0,
                                        Helper.getDp(7)));
                        indentedListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                        View mark = new View(getActivity());
                        mark.setId(Helper.generateViewId());
                        mark.setLayoutParams(
                                LPBuilder.getLinearLayout(
                                        Helper.getDp(4), Helper.getDp(4),
                                        Helper.getDp(2), Helper.getDp(8),
                                        0, 0
                                ));
                        GradientDrawable shape = new GradientDrawable();
                        // A 4 dp corner radius on a 4 dp square rounds the marker fully into a
                        // dot.
                        shape.setCornerRadius(Helper.getDp(4));
                        shape.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryText));
                        mark.setBackground(shape);
                        indentedListItemLayout.addView(mark);
                        TextView indentedListItemText = new TextView(getActivity());
                        indentedListItemText.setId(Helper.generateViewId());
                        indentedListItemText.setLayoutParams(
                                LPBuilder.getLinearLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        Helper.getDp(8),
                                        0,
                                        0,
                                        0)
                        );
                        indentedListItemText.setText(Helper.fromHtml(item.getData()));
                        indentedListItemText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryText));
                        indentedListItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentFontSize);
                        indentedListItemText.setLineSpacing(1, 1.15f);
                        indentedListItemLayout.addView(indentedListItemText);
                        contentLayout.addView(indentedListItemLayout);
                        break;
                }

                counter++;
            }

            // Emits once with the finished tree and the id-to-URL map. An image whose view is
            // missing later is skipped by the subscriber's null check.
            emitter.onSuccess(new RenderedContent(contentLayout, imageViewsExtra));
        });
    }
}
