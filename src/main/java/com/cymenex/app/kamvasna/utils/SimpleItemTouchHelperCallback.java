/*
 * Positions come from the view holders and the Context from the views. Each adapter call saves the
 * list at once, so a long drag writes the download list once for every slot it passes.
 */
package com.cymenex.app.kamvasna.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.cymenex.app.kamvasna.adapter.OfflineArticleRecyclerAdapter;

/**
 * Hands the offline list's gestures to its adapter: a drag moves an article, a swipe removes it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OfflineArticleRecyclerAdapter mAdapter;

    public SimpleItemTouchHelperCallback(OfflineArticleRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags go up and down; swipes go either way along the row.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(recyclerView.getContext(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the swap happened, so the drag goes on from the new
        // slot.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.itemView.getContext(), viewHolder.getAdapterPosition());
    }
}
