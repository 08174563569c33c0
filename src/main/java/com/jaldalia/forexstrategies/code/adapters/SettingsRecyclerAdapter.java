/*
 * Renders a SettingsItem array as a mixed list of section titles, clickable rows with a subtitle,
 * and dividers. Each row's view type is taken from its item's type, and onCreateViewHolder picks
 * the layout from that type. A click on an item row goes to that item's action, together with the
 * row's text views.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.objects.SettingsItem;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null array gives an empty list.
     */
    private SettingsItem[] items;

    private LayoutInflater inflater;

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        //title
        TextView titleView;

        TitleViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.titleView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        //itemView for click
        View itemView;

        //title
        TextView titleView;

        //subTitle
        TextView subTitleView;

        ItemViewHolder(View view) {
            super(view);

            this.itemView = view;
            titleView = view.findViewById(R.id.titleView);
            subTitleView = view.findViewById(R.id.subTitleView);
        }
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View view) {
            super(view);
        }
    }

    static class BottomDividerViewHolder extends RecyclerView.ViewHolder {

        BottomDividerViewHolder(View view) {
            super(view);
        }
    }

    public SettingsRecyclerAdapter(SettingsItem[] items) {
        this.items = items;
    }

    private SettingsItem getItem(int position){
        return items[position];
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type ids are the SettingsItem constants themselves. Any unrecognised type falls
        // back to a title row.
        switch (getItem(position).getType()) {
            case SettingsItem.VIEW_TYPE_ITEM: return SettingsItem.VIEW_TYPE_ITEM;
            case SettingsItem.VIEW_TYPE_DIVIDER: return SettingsItem.VIEW_TYPE_DIVIDER;
            case SettingsItem.VIEW_TYPE_BOTTOM_DIVIDER: return SettingsItem.VIEW_TYPE_BOTTOM_DIVIDER;
            default: return SettingsItem.VIEW_TYPE_TITLE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dividers carry no data, so only title and item rows are bound. Each check pairs the
        // holder class with the view type.
        if (holder instanceof TitleViewHolder && getItemViewType(position) == SettingsItem.VIEW_TYPE_TITLE) {
            TitleViewHolder titleViewHolder = ((TitleViewHolder) holder);
            // set data
            titleViewHolder.titleView.setText(getItem(position).getTitle());
        }
        if (holder instanceof ItemViewHolder && getItemViewType(position) == SettingsItem.VIEW_TYPE_ITEM) {
            ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
            // set data
            itemViewHolder.titleView.setText(getItem(position).getTitle());
            itemViewHolder.subTitleView.setText(getItem(position).getSubTitle());
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        switch (viewType) {
            case SettingsItem.VIEW_TYPE_ITEM:
                return new ItemViewHolder(inflater.inflate(R.layout.settings_item, parent, false));
            case SettingsItem.VIEW_TYPE_DIVIDER:
                return new DividerViewHolder(inflater.inflate(R.layout.settings_divider, parent, false));
            case SettingsItem.VIEW_TYPE_BOTTOM_DIVIDER:
                return new BottomDividerViewHolder(inflater.inflate(R.layout.settings_bottom_divider, parent, false));
            // This default matches the fallback in getItemViewType, so an unknown type gets a
            // title layout.
            default:
                return new TitleViewHolder(inflater.inflate(R.layout.settings_title, parent, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = ((ItemViewHolder) holder);

            // The listener looks up the item at the row's current adapter position and does
            // nothing when that item has no action. Otherwise the action receives the row's title
            // and subtitle views.
            itemHolder.itemView.setOnClickListener(v -> {
                if (getItem(itemHolder.getAdapterPosition()).getAction() != null)
                    getItem(itemHolder.getAdapterPosition()).getAction().onClick(itemHolder.titleView, itemHolder.subTitleView);
            });
        }

        // The listener is set before the superclass call here and cleared again on detach, so only
        // attached item rows respond.
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = ((ItemViewHolder) holder);

            // Only item rows ever get a listener, so only they need clearing.
            if (itemHolder.itemView != null && itemHolder.itemView.hasOnClickListeners()) {
                itemHolder.itemView.setOnClickListener(null);
            }
        }

        super.onViewDetachedFromWindow(holder);
    }
}
