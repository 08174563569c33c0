/*
 * Shows a paged list of strategies in a RecyclerView, with an optional header row carrying a count
 * and a filter button, a progress row after the items until the last page, and a rate-the-app
 * block that sits in the list as RECOMMENDED_ITEM. Pages arrive through addToList, which joins
 * them onto the last submitted list and hands the result to addAll. addAll computes a DiffUtil
 * result on a background scheduler and applies it on the main thread, shifting positions by
 * headerOffset through PositionCorrectCallback. Item clicks go to whichever of the two listener
 * interfaces the chosen constructor stored. The rate block walks through a two-step question held
 * in recommendedStep before it removes itself and stores a status in preferences.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.fragments.favoritesListFragment.interfaces.IFavoritesListAdapter;
import com.jaldalia.forexstrategies.code.fragments.strategiesListFragment.interfaces.IStrategiesListAdapter;
import com.jaldalia.forexstrategies.code.interfaces.IStrategiesItemClick;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;
import com.jaldalia.forexstrategies.code.utils.PicassoVectorTarget;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Implements IStrategiesItemClick so the rate block's buttons call back into this adapter, which
 * owns both the step state and the items list.
 */
public class StrategiesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IStrategiesItemClick {
    /**
     * The list the RecyclerView currently reflects, replaced only on the main thread when a diff
     * is applied; null until the first diff, which makes getItemCount return 0.
     */
    private ArrayList<StrategiesObject> items;
    // The list of the latest addAll, which the next page joins and the next diff starts from.
    private ArrayList<StrategiesObject> submittedItems;
    /**
     * Each constructor sets only one of these two listeners, and the other stays null.
     */
    private IStrategiesListAdapter listAdapter;
    private IFavoritesListAdapter favoritesAdapter;
    /**
     * The count shown in the header row, set through setTotalCount.
     */
    private int totalCount = 0;
    /**
     * The stage of the rate block: 1 is the first question, 2 follows No and 3 follows Yes. It is
     * held once for the whole adapter.
     */
    private int recommendedStep = 1;
    /**
     * While false, one extra progress row follows the items.
     */
    private boolean lastPage = false;
    /**
     * When true there is no header row: the favorites constructor sets it together with a zero
     * offset. The list constructor keeps false and 1, which puts the header at position 0.
     */
    private boolean headerEnabled = false;
    /**
     * The number of rows before the first item; it is package-visible so PositionCorrectCallback
     * can shift diff positions by it.
     */
    int headerOffset = 1;

    private StrongRecyclerView recyclerView;
    /**
     * Owned by the caller. Every join and diff subscription is added here, so disposing it cancels
     * any that are still pending.
     */
    private CompositeDisposable disposables;

    /**
     * May be null; onCreateViewHolder then takes one from the parent's context.
     */
    private LayoutInflater inflater;

    /**
     * View types. Position 0 is the header only when headerEnabled is false, and any position at
     * or past items.size() + headerOffset is the progress row.
     */
    private static final int DEFAULT_HEADER = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int ITEM_VIEW_TYPE_PROGRESS_BAR = 2;
    private static final int ITEM_VIEW_TYPE_RECOMMENDED_BUTTON = 3;

    /**
     * Stands for the rate-the-app block in items; its empty fields keep the diff callbacks working.
     */
    public static final StrategiesObject RECOMMENDED_ITEM = new StrategiesObject("", "", "", "", "");

    /**
     * For favorites: there is no header row, so item i sits at adapter position i.
     */
    public StrategiesRecyclerAdapter(LayoutInflater inflater, IFavoritesListAdapter adapter, StrongRecyclerView recyclerView, CompositeDisposable disposables) {
        this.inflater = inflater;
        this.favoritesAdapter = adapter;
        this.recyclerView = recyclerView;
        this.disposables = disposables;
        headerEnabled = true;
        headerOffset = 0;
    }
    /**
     * For the strategies list: the header row is at position 0 and the items start at 1, per the
     * field defaults.
     */
    public StrategiesRecyclerAdapter(LayoutInflater inflater, IStrategiesListAdapter adapter, StrongRecyclerView recyclerView, CompositeDisposable disposables) {
        this.inflater = inflater;
        this.listAdapter = adapter;
        this.recyclerView = recyclerView;
        this.disposables = disposables;
    }

    /**
     * Example with 5 items and offset 1: row 0 is the header, rows 1 to 5 are items or the rate
     * block, and row 6 is the progress row. The rate block is matched by reference to
     * RECOMMENDED_ITEM, not by equals.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !headerEnabled) {
            return DEFAULT_HEADER;
        }
        if (position < items.size() + headerOffset) {
            return getItem(position) == RECOMMENDED_ITEM ? ITEM_VIEW_TYPE_RECOMMENDED_BUTTON : ITEM_VIEW_TYPE;
        } else {
            return ITEM_VIEW_TYPE_PROGRESS_BAR;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType) {
            case DEFAULT_HEADER:
                View headerView = inflater.inflate(R.layout.strategy_list_header, parent, false);
                return new HeaderViewHolder(headerView);
            case ITEM_VIEW_TYPE:
                View view = inflater.inflate(R.layout.strategy_list_item, parent, false);
                return new ItemViewHolder(view);
            case ITEM_VIEW_TYPE_RECOMMENDED_BUTTON:
                View recommendedView = inflater.inflate(R.layout.strategy_list_recom, parent, false);
                return new RecommendedViewHolder(recommendedView);
            // Any other type, in practice ITEM_VIEW_TYPE_PROGRESS_BAR, gets the spinner row.
            default:
                View viewProgress = inflater.inflate(R.layout.list_progressbar, parent, false);
                return new ProgressViewHolder(viewProgress);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch checks both the holder class and the current view type, so a holder is
        // filled only when it matches its row.
        if (holder instanceof HeaderViewHolder && getItemViewType(position) == DEFAULT_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.countView.setText(String.valueOf(totalCount));
            // listAdapter is null for favorites, so the filter button then does nothing.
            headerViewHolder.bindFilterListener(listAdapter);
        }

        if (holder instanceof ItemViewHolder && getItemViewType(position) == ITEM_VIEW_TYPE) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Clearing the image first keeps a recycled holder from showing the previous item's
            // picture until Picasso delivers the new one.
            viewHolder.imageView.setImageDrawable(null);
            // The image is scaled to 100 by 79 dp, and the same drawable stands in while loading
            // and on error.
            Picasso.get()
                    .load(getItem(position).getImage())
                    .resize(Helper.getDp(100), Helper.getDp(79))
                    .into(new PicassoVectorTarget()
                            .targetView(viewHolder.imageView)
                            .placeholder(R.drawable.cap_image_anal)
                            .error(R.drawable.cap_image_anal));
            viewHolder.titleView.setText(getItem(position).getTitle());
            viewHolder.timeframeView.setText(getItem(position).getTimeframe());
            // The listener captures this object, so a click reports the item bound last rather
            // than one looked up by position.
            viewHolder.bindClickListener(getItem(position), listAdapter, favoritesAdapter);
        }

        if (holder instanceof RecommendedViewHolder && getItemViewType(position) == ITEM_VIEW_TYPE_RECOMMENDED_BUTTON) {
            RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;
            // The adapter itself handles the buttons, so taps reach onRecommendedYesClick and
            // onRecommendedNoClick below.
            recommendedViewHolder.bindClickListeners(position, this);
        }
    }


    /**
     * Maps an adapter position to an index in items by subtracting the header offset. Callers must
     * pass an item row, not the header or progress row.
     */
    private StrategiesObject getItem(int position) {
        return this.items.get(position - headerOffset);
    }

    /**
     * Builds a new list of the latest submitted items plus the incoming page. Neither list is
     * mutated, so the diff can compare old with new.
     */
    private Single<ArrayList<StrategiesObject>> combineWithList(ArrayList<StrategiesObject> items) {
        // No scheduler is set, so this runs when subscribed and reads submittedItems at that
        // moment. Back-to-back pages therefore each build on the list the previous addAll stored.
        return Single.create(e -> {
            // submittedItems is null before the first addAll, so the first page becomes the whole
            // list.
            ArrayList<StrategiesObject> newItems = submittedItems != null ? new ArrayList<>(submittedItems) : new ArrayList<>();
            newItems.addAll(items);
            e.onSuccess(newItems);
        });
    }

    public void addAll(ArrayList<StrategiesObject> items) {
        // Each diff starts from the list of the addAll before it, is computed on the single
        // scheduler and is applied on the main thread, in the order of the calls. this.items must
        // be replaced on the main thread, just before dispatch, so item counts match the updates.
        ArrayList<StrategiesObject> previousItems = submittedItems;
        submittedItems = items;
        // The first call diffs from null, which DiffCallback treats as an empty list, so every
        // item comes out as an insert.
        disposables.add(Observable.just(new DiffCallback(previousItems, items))
                .map(DiffUtil::calculateDiff)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    this.items = items;
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        // The layout manager's state is saved before the dispatch and restored
                        // after it, so the scroll position stays where it was while rows are
                        // inserted.
                        Parcelable recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                        // Dispatched through PositionCorrectCallback, whose onCorrect adds
                        // headerOffset to a list position, for example turning index 0 into row 1.
                        result.dispatchUpdatesTo(new PositionCorrectCallback(this, this));
                        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                    }
                    // Runs after the update, and only for the strategies list.
                    if (listAdapter != null) listAdapter.onItemsAdded();
                }, Throwable::printStackTrace));
    }

    /**
     * Adds the next page of items, joined on the calling thread. A null or empty page marks the
     * last page and removes the progress row.
     */
    public void addToList(ArrayList<StrategiesObject> items) {
        // Here only the last-page flag changes; the items stay as they are.
        if (items == null || items.size() == 0) {
            isLastPage(true);
            return;
        }
        disposables.add(combineWithList(items)
                .subscribe(this::addAll, Throwable::printStackTrace));
    }


    @Override
    public int getItemCount() {
        // Before the first diff is applied nothing shows, not even the header or the progress row.
        if (items == null) return 0;
        int offset = items.size() + headerOffset;
        // Example: 5 items with offset 1 give 6 rows, plus 1 for the progress row until the last
        // page.
        return lastPage ? offset : offset + 1;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // When a header is shown it is row 0, so this rebinds it with the new count.
        notifyItemChanged(0);
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as the id, so only item rows have one.
        return getItem(position).hashCode();
    }

    public boolean getLastPage() {
        return lastPage;
    }

    /**
     * A shortcut for isLastPage(true).
     */
    public void isLastPage() {
        isLastPage(true);
    }

    public void isLastPage(boolean lastPage) {
        // Only the switch from false to true removes a row. The progress row sits at items.size()
        // + headerOffset, for example row 6 for 5 items with offset 1.
        if (!this.lastPage && lastPage && items != null && items.size() > 0) {
            notifyItemRemoved(items.size() + headerOffset);
        }
        this.lastPage = lastPage;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView timeframeView;
        View rootView;

        ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_text);
            imageView = itemView.findViewById(R.id.iv_image);
            timeframeView = itemView.findViewById(R.id.tf_value);
        }

        /**
         * Both listeners are checked, but each constructor sets just one, so a click reaches only
         * that one.
         */
        void bindClickListener(StrategiesObject object, IStrategiesListAdapter listenerList, IFavoritesListAdapter listenerFav) {
            rootView.setOnClickListener((l) -> {
                if (listenerList != null) listenerList.onClickAdapterElement(object);
                if (listenerFav != null) listenerFav.onClickAdapterElement(object);
            });
        }
    }

    /**
     * Matches rows by id and treats a row as changed when its title, timeframe or image string
     * differs; other fields are not compared.
     */
    private class DiffCallback extends DiffUtil.Callback {

        private ArrayList<StrategiesObject> oldList;
        private ArrayList<StrategiesObject> newList;

        DiffCallback(ArrayList<StrategiesObject> oldList, ArrayList<StrategiesObject> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            if (oldList != null) return oldList.size();
            return 0;
        }

        @Override
        public int getNewListSize() {
            if (newList != null) return newList.size();
            return 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil calls this only for indexes below both sizes, so an empty or null list
            // never reaches these lookups.
            return oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getTitle().equals(newList.get(newItemPosition).getTitle())
                    && oldList.get(oldItemPosition).getTimeframe().equals(newList.get(newItemPosition).getTimeframe())
                    && oldList.get(oldItemPosition).getImage().equals(newList.get(newItemPosition).getImage());
        }
    }

    /**
     * Removes the rate block from items and records the status. Once a diff has been applied,
     * items and submittedItems are the same list until the next addAll, so the next page is joined
     * without the block. The flag is cleared on the shared LifeInAppProperties instance.
     */
    private void removeRecommendedItem(View v, int adapterPosition, int actionValue) {
        LifeInAppProperties.getInstance().displayRecommendedBlockInList = false;
        items.remove(adapterPosition - 1);
        notifyItemRemoved(adapterPosition - 1);
        notifyItemRangeChanged(adapterPosition - 1 , items.size());
        PreferencesManager preferencesManager = new PreferencesManager(v.getContext());
        preferencesManager.setRecommendedStatus(actionValue);
    }

    @Override
    public void onRecommendedYesClick(int adapterPosition, View v, RecyclerView.ViewHolder holder) {
        RecommendedViewHolder recommendedHolder = (RecommendedViewHolder) holder;
        switch (recommendedStep) {
            case 1:
                recommendedStep = 3;
                recommendedHolder.titleView.setText(v.getResources().getString(R.string.do_you_want_rate_this_app));
                recommendedHolder.yesButton.setText(v.getResources().getString(R.string.dialog_yes_ofc));
                recommendedHolder.noButton.setText(v.getResources().getString(R.string.dialog_no_thx));
                break;
            case 2:
            case 3:
                String appPackageName = v.getContext().getPackageName();
                try {
                    // The market scheme needs a store app to handle it; without one the web store
                    // page is opened instead.
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dialog_good_message), Toast.LENGTH_SHORT).show();
                removeRecommendedItem(v, recommendedHolder.getAdapterPosition(), 1);
                break;
            // This class never sets a step outside 1 to 3; such a step would simply remove the
            // block.
            default:
                removeRecommendedItem(v, recommendedHolder.getAdapterPosition(), 1);
                break;
        }
    }

    @Override
    public void onRecommendedNoClick(int adapterPosition, View v, RecyclerView.ViewHolder holder) {
        RecommendedViewHolder recommendedHolder = (RecommendedViewHolder) holder;
        switch (recommendedStep) {
            case 1:
                recommendedStep = 2;
                recommendedHolder.titleView.setText(v.getResources().getString(R.string.do_you_want_feedback_this_app));
                recommendedHolder.yesButton.setText(v.getResources().getString(R.string.dialog_yes_ofc));
                recommendedHolder.noButton.setText(v.getResources().getString(R.string.dialog_no_thx));
                break;
            case 2:
            case 3:
                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dialog_bad_message), Toast.LENGTH_SHORT).show();
                removeRecommendedItem(v, recommendedHolder.getAdapterPosition(), 1);
                break;
            default:
                removeRecommendedItem(v, recommendedHolder.getAdapterPosition(), 1);
                break;
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageButton filterButton;
        TextView countView;

        HeaderViewHolder(View view) {
            super(view);
            filterButton = view.findViewById(R.id.initFiltersButton);
            countView = view.findViewById(R.id.strategiesCountValue);
        }

        void bindFilterListener(IStrategiesListAdapter listItem) {
            filterButton.setOnClickListener(l -> {
                if (listItem != null) {
                    listItem.onClickAdapterFilter();
                }
            });
        }
    }

    /**
     * Holds the spinner row shown after the items until lastPage is set.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View view) {
            super(view);
        }
    }

    static class RecommendedViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        Button yesButton, noButton;
        RecommendedViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.recommended_title);
            yesButton = view.findViewById(R.id.recommended_button_yes);
            noButton = view.findViewById(R.id.recommended_button_no);
        }

        void bindClickListeners(int adapterPosition, IStrategiesItemClick listItem) {
            // adapterPosition is the position at bind time, but the handlers read the holder's
            // current adapter position instead.
            yesButton.setOnClickListener(l -> listItem.onRecommendedYesClick(adapterPosition, l, this));
            noButton.setOnClickListener(l -> listItem.onRecommendedNoClick(adapterPosition, l, this));
        }
    }


}
