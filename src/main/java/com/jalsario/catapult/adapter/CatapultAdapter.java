/*
 * Shows a list of catapult images, given as drawable resource ids, and highlights one of them as
 * selected. Each bind picks the hover or transparent background by comparing the row with
 * selectedPosition, then sets a click handler on the row's container. A tap stores the holder's
 * position, reports it to the listener and redraws every row so the old highlight is cleared.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.ItemSelectListener;

import java.util.List;

public class CatapultAdapter extends RecyclerView.Adapter<CatapultAdapter.ViewHolder> {

    private List<Integer> imageList;
    private ItemSelectListener<Integer> listener;
    /**
     * Defaults to 0, so the first image stays highlighted until a tap.
     */
    private int selectedPosition;

    public CatapultAdapter(List<Integer> imageList, ItemSelectListener<Integer> listener) {
        this.imageList = imageList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catapult, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.hover);
        } else {
            holder.itemView.setBackgroundResource(android.R.color.transparent);
        }
        holder.catapult.setImageResource(imageList.get(position));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                // The listener receives the position index, not the drawable id at that index.
                listener.onItemSelected(holder.getAdapterPosition());
                // A full refresh is needed because the previous position is not kept.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.catapult)
        ImageView catapult;
        @BindView(R.id.layout)
        ViewGroup layout;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
