/*
 * Lists articles, or any BaseItem, as numbered rows in a RecyclerView, with new items inserted on
 * top. setData replaces the list and addItem prepends one, each raising the matching change notice
 * so onBindViewHolder redraws the affected rows. Binding numbers each row from 1 and colors the
 * number, the date and, outside the black flavor, the title from a color array read when holders
 * are created. It also formats the timestamp through DateUtils. A tap resolves the holder's
 * current position through getItem and passes that item to the listener.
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
import com.cymenex.app.kamvasna.model.BaseItem;
import com.cymenex.app.kamvasna.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KamBaseAdapter<T extends BaseItem> extends RecyclerView.Adapter<KamBaseAdapter.KamViewHolder> {

    private List<T> mItemList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private int[] colorArray;

    public void setOnItemCLickListener(OnItemClickListener<T> onItemCLickListener) {
        this.mOnItemClickListener = onItemCLickListener;
    }

    @NonNull
    @Override
    public KamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Read on every holder creation; the modulo lookups during binding depend on it being set
        // first.
        colorArray = parent.getContext().getResources().getIntArray(R.array.letter_tile_colors);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new KamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KamViewHolder holder, int position) {
        T item = getItem(position);
        // Numbers are 1-based: position 0 shows "1".
        holder.textViewCount.setText(String.valueOf(position + 1));
        // The colors repeat in turn: with 5 colors, position 6 gives 6 % 5 = 1.
        holder.textViewCount.setBackgroundColor(colorArray[position % colorArray.length]);
        holder.textViewTitle.setText(item.getTitle());

        // The black flavor keeps titles white; any other flavor value reuses the number's color
        // for the title.
        switch (BuildConfig.FLAVOR) {
            case Constants.FLAVOUR_BLACK:
                holder.textViewTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorWhite));
                break;
            default:
                holder.textViewTitle.setTextColor(colorArray[position % colorArray.length]);
        }
        holder.textViewDate.setTextColor(colorArray[position % colorArray.length]);
        holder.textViewDate.setText(DateUtils.getFormattedDate(item.getTimeStamp()));
        // Set on every bind so a recycled row does not keep an earlier background.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.article_tile_background));
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    private T getItem(int position) {
        return mItemList.get(position);
    }

    public void setData(List<T> list) {
        this.mItemList.clear();
        this.mItemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it reach the screen only
     * after a later notify call.
     */
    public List<T> getData() {
        return mItemList;
    }

    /**
     * New items go to the top, so every existing item moves down one position and is bound again
     * with its new number and color.
     */
    public void addItem(T item) {
        mItemList.add(0, item);
        notifyItemInserted(0);
        // The count is size - 1, covering every shifted row: with 4 items after the insert, rows 1
        // to 3 are redrawn; after the first insert into an empty list the count is 0.
        notifyItemRangeChanged(1, mItemList.size() - 1);
    }


    class KamViewHolder<T> extends RecyclerView.ViewHolder {
        TextView textViewCount, textViewTitle, textViewDate;

        KamViewHolder(View itemView) {
            super(itemView);
            textViewDate = itemView.findViewById(R.id.text_view_date);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewCount = itemView.findViewById(R.id.text_view_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No position while the list is being laid out again; the tap is dropped.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(getItem(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
