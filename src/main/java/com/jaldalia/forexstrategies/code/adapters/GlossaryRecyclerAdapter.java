/*
 * Shows glossary entries in a paged RecyclerView with a loading row after the entries until the
 * last page is marked. Each page reaches addToList, which joins it to the latest submitted list
 * and hands the result to addAll. addAll computes a diff against the previous submission and
 * applies it on the main thread, then notifies the listener. The lastPage flag decides whether
 * getItemCount adds the loading row, and isLastPage removes that row once.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces.IGlossaryListAdapter;
import com.jaldalia.forexstrategies.code.objects.GlossaryObject;
import com.jaldalia.forexstrategies.code.utils.ALUCorrectCallback;
import com.jaldalia.forexstrategies.code.views.StrongRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GlossaryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is what binding and counting read. It is replaced only on the main thread when a diff
     * is applied, so it can lag behind submittedItems while a diff is pending.
     */
    private ArrayList<GlossaryObject> items;
    // The list of the latest addAll, which the next page joins and the next diff starts from.
    private ArrayList<GlossaryObject> submittedItems;
    /**
     * While false, one loading row follows the entries.
     */
    private boolean lastPage = false;
    private IGlossaryListAdapter listener;
    /**
     * Owned by the caller; every subscription made here is added to it.
     */
    private CompositeDisposable disposables;
    private StrongRecyclerView recyclerView;

    public GlossaryRecyclerAdapter(StrongRecyclerView recyclerView, IGlossaryListAdapter listener, CompositeDisposable disposables) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.disposables = disposables;
    }

    /**
     * An item's title is its identity, and title plus text together are its content.
     */
    private class DiffCallback extends DiffUtil.Callback {
        private ArrayList<GlossaryObject> oldList;
        private ArrayList<GlossaryObject> newList;

        DiffCallback(ArrayList<GlossaryObject> oldList, ArrayList<GlossaryObject> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getTitle().equals(newList.get(newItemPosition).getTitle())
                    && oldList.get(oldItemPosition).getText().equals(newList.get(newItemPosition).getText());
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Null entries never match. Two entries with the same title count as the same item.
            if (oldList.get(oldItemPosition) != null && newList.get(newItemPosition) != null)
                return oldList.get(oldItemPosition).getTitle().equals(newList.get(newItemPosition).getTitle());
            return false;
        }

        @Override
        public int getOldListSize() {
            // A null old list counts as empty, so the first addAll, with submittedItems still
            // null, dispatches every entry as an insert.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }
    }

    private GlossaryObject getItem(int position){
        return items.get(position);
    }

    /**
     * Builds a new list of the latest submitted items followed by the new page, leaving this.items
     * untouched until the diff has been applied.
     */
    private Single<ArrayList<GlossaryObject>> combineWithCurrent(ArrayList<GlossaryObject> items) {
        // Example: 15 submitted entries plus a page of 15 gives a 30-entry list. addAll then diffs
        // 15 against 30 and inserts at positions 15 to 29.
        return Single.create(emitter -> {
            ArrayList<GlossaryObject> list = submittedItems != null ? new ArrayList<>(submittedItems) : new ArrayList<>();
            list.addAll(items);
            emitter.onSuccess(list);
        });
    }

    /**
     * Each diff starts from the list of the addAll before it, runs on the single scheduler and is
     * applied on the main thread, in the order of the calls. The layout manager state is saved and
     * restored around the dispatch so the scroll position survives inserts at the top.
     */
    public void addAll(ArrayList<GlossaryObject> items) {
        // submittedItems is replaced before the diff runs, so a page arriving meanwhile is joined
        // to and diffed from this list, not the older items.
        ArrayList<GlossaryObject> previousItems = submittedItems;
        submittedItems = items;
        disposables.add(Observable
                .just(new DiffCallback(previousItems, items))
                .map(DiffUtil::calculateDiff)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diffUtilOperation -> {
                    // items is swapped in just before dispatch, so the counts the adapter reports
                    // match the new list when the change events arrive.
                    this.items = items;
                    // With no recycler or layout manager, items is still replaced but no change
                    // events are sent.
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        Parcelable state = recyclerView.getLayoutManager().onSaveInstanceState();
                        diffUtilOperation.dispatchUpdatesTo(new ALUCorrectCallback(this));
                        recyclerView.getLayoutManager().onRestoreInstanceState(state);
                    }
                    if (listener != null) listener.onItemsAdded();
                }, Throwable::printStackTrace));
    }

    public void addToList(ArrayList<GlossaryObject> items) {
        // An empty or null page marks the end of the list and removes the loading row. A page is
        // joined on the calling thread.
        if (items == null || items.size() == 0) {
            isLastPage(true);
        } else {
            disposables.add(combineWithCurrent(items)
                    .subscribe(this::addAll, Throwable::printStackTrace));
        }
    }

    static class GlossaryViewHolder extends RecyclerView.ViewHolder {
        //title
        TextView titleView;

        //text
        TextView textView;

        GlossaryViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.glossary_title);
            textView = view.findViewById(R.id.glossary_text);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        LoadingViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first diff is applied there are no rows at all, not even the loading row.
        // With 30 entries and more to come this returns 31.
        if (items == null) {
            return 0;
        } else {
            int listSize = items.size();
            if (!lastPage) {
                listSize++;
            }
            return listSize;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to items.size(), such as 30 for 30 entries, is the loading row.
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean getLastPage() {
        return lastPage;
    }

    /**
     * Same as isLastPage(true).
     */
    public void isLastPage() {
        isLastPage(true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (holder instanceof GlossaryViewHolder && getItemViewType(position) == 0) {
            GlossaryViewHolder glossaryHolder = ((GlossaryViewHolder) holder);
            // set data
            glossaryHolder.titleView.setText(getItem(position).getTitle());
            glossaryHolder.textView.setText(getItem(position).getText());
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType){
            // Type 0 inflates an entry row, and every other type inflates the progress row.
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.glossary_list_item, parent, false);
                return new GlossaryViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progressbar, parent, false);
                return new LoadingViewHolder(v);
        }
    }

    public void isLastPage(boolean isLastPage) {
        // Removal is notified only on the change from false to true with entries present, at index
        // items.size(), where the loading row sits; with 30 entries that is position 30. Setting
        // the flag back to false sends no insert.
        if (!lastPage && isLastPage) if (items != null && items.size() > 0) notifyItemRemoved(items.size());
        lastPage = isLastPage;
    }
}
