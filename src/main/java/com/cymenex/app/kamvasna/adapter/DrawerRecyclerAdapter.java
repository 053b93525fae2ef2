/*
 * Binds each DrawerTitle's text into an item_drawer row and passes the DrawerTitle of a tapped row
 * to the listener set with setOnItemClickListener. The list is kept as given, not copied, so the
 * row count and the texts follow it. Taps that come before a listener is set are ignored.
 */
package com.cymenex.app.kamvasna.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.interfaces.OnItemClickListener;
import com.cymenex.app.kamvasna.model.DrawerTitle;

import java.util.List;

/**
 * The drawer's options, one title a row.
 */
public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.ViewHolder> {

    /**
     * This list is shared with the caller, so later changes to it show only after a notify call.
     */
    private List<DrawerTitle> mTitleList;
    private OnItemClickListener<DrawerTitle> mOnItemClickListener;

    public DrawerRecyclerAdapter(List<DrawerTitle> titleList) {
        this.mTitleList = titleList;
    }

    public void setOnItemClickListener(OnItemClickListener<DrawerTitle> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewTitle.setText(mTitleList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mTitleList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.text_view_drawer_title);
            // The listener is set once per holder, and the position is read at tap time, so a
            // reused holder reports the row it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mTitleList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
