/*
 * Shows a single-choice list over a ListChoiceItem array. Selection lives in each item's own flag,
 * and the adapter also keeps the selected item for getSelectedItem. A row click clears every other
 * flag, sets the clicked one and redraws the rows that changed.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.objects.ListChoiceItem;

public class OneChoicePickerRecyclerAdapter extends RecyclerView.Adapter<OneChoicePickerRecyclerAdapter.ChoiceViewHolder> {
    private ListChoiceItem[] choices;
    /**
     * Set from the flags in the constructor and replaced on each click.
     */
    private ListChoiceItem selectedItem;
    private LayoutInflater inflater;

    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        //itemView for click
        View itemView;

        //title
        TextView titleView;

        //image
        ImageView switchIcon;

        ChoiceViewHolder(View view) {
            super(view);

            this.itemView = view;
            titleView = view.findViewById(R.id.title);
            switchIcon = view.findViewById(R.id.switchButton);
        }
    }

    public OneChoicePickerRecyclerAdapter(ListChoiceItem[] choices) {
        this.choices = choices;
        // When several items are flagged the last one wins. With none flagged it stays null.
        if (choices != null && choices.length > 0) {
            for (int i = 0; i < choices.length; i++) {
                if (getItem(i).isSelected())
                    selectedItem = getItem(i);
            }
        }
    }

    private ListChoiceItem getItem(int position){
        return choices[position];
    }

    @Override
    public int getItemCount() {
        if (choices == null) {
            return 0;
        } else {
            return choices.length;
        }
    }

    public ListChoiceItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, int position) {
        // set data
        holder.titleView.setText(getItem(position).getValue());
        if (getItem(position).isSelected()) {
            holder.switchIcon.setImageResource(R.drawable.ic_radio_active);
        } else {
            holder.switchIcon.setImageResource(R.drawable.ic_radio_inactive);
        }
    }

    @Override
    @NonNull
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        return new ChoiceViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ChoiceViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The listener exists only while the row is attached, since detach clears it. After a
        // click exactly one item is flagged: the clicked one.
        holder.itemView.setOnClickListener(v -> {
            for (int i = 0; i < choices.length; i++) {
                if (getItem(i).isSelected() && i != holder.getAdapterPosition()) {
                    getItem(i).setSelected(false);
                    notifyItemChanged(i);
                }
            }
            getItem(holder.getAdapterPosition()).setSelected(true);
            notifyItemChanged(holder.getAdapterPosition());
            selectedItem = getItem(holder.getAdapterPosition());
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ChoiceViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder.itemView != null && holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, and its id doubles as the view type.
        return R.layout.one_choice_picker_item;
    }
}
