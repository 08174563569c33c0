package com.jaldalia.forexstrategies.code.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Yes and no answers carry the adapter position, the clicked view and the row holder.
 */
public interface IStrategiesItemClick {

    void onRecommendedYesClick(int adapterPosition, View itemView, RecyclerView.ViewHolder holder);

    void onRecommendedNoClick(int adapterPosition, View itemView, RecyclerView.ViewHolder holder);

}
