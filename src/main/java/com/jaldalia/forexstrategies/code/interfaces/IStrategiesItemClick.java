package com.jaldalia.forexstrategies.code.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Yes and no answers carry the item id, its view and its holder.
 */
public interface IStrategiesItemClick {

    void onRecommendedYesClick(int itemId, View itemView, RecyclerView.ViewHolder holder);

    void onRecommendedNoClick(int itemId, View itemView, RecyclerView.ViewHolder holder);

}
