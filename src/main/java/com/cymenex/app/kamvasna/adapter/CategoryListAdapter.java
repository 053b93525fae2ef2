/*
 * Shows categories as tappable tiles in a RecyclerView. setData replaces the whole list and
 * addItem appends one, each telling the view what changed, and onBindViewHolder fills a tile with
 * the name and a color chosen by the build flavor. The color array is read from resources when a
 * holder is created, so binding relies on creation having run first. A tap looks up the category
 * at the holder's current position and hands it to the listener set by setOnItemClickListener.
 */
package com.cymenex.app.kamvasna.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymenex.app.kamvasna.BuildConfig;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.interfaces.OnItemClickListener;
import com.cymenex.app.kamvasna.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    /**
     * Never reassigned, only cleared and refilled in place, so click handlers always read the
     * current contents.
     */
    private List<Category> mCategoryList = new ArrayList<>();
    private OnItemClickListener<Category> mOnItemClickListener;
    private int[] androidColors;


    public CategoryListAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener<Category> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reloaded on each holder creation; onBindViewHolder indexes into it, and the view creates
        // a holder before binding it.
        androidColors = parent.getContext().getResources().getIntArray(R.array.androidcolors);

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catagory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Category category = mCategoryList.get(position);
        // The %s format turns a null name into the text "null" instead of failing.
        holder.textViewTitle.setText(String.format("%s", category.getCategoryName()));

        switch (BuildConfig.FLAVOR) {
            case Constants.FLAVOUR_BLACK:
                // Colors cycle by position: with 5 colors, position 7 takes 7 % 5 = 2.
                holder.textViewTitle.setTextColor(androidColors[position % androidColors.length]);
                holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.border_large_tiles));
                break;
            default:
                holder.itemView.setBackgroundColor(androidColors[position & (androidColors.length - 1)]);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown; a full redraw follows because any item may have changed.
     */
    public void setData(List<Category> imageDataList) {
        this.mCategoryList.clear();
        this.mCategoryList.addAll(imageDataList);
        notifyDataSetChanged();
    }

    public void addItem(Category category) {
        mCategoryList.add(category);
        // The new item sits at index size - 1: after adding to 3 items it is at 3.
        notifyItemInserted(mCategoryList.size() - 1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textview_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No position while the list is being laid out again; the tap is dropped.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(mCategoryList.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
