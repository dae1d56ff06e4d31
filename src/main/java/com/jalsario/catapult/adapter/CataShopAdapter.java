/*
 * Lists shop catapults as selectable cards and keeps one selected position. Each bind resolves the
 * item's image name to a drawable resource, loads it through Picasso, takes the name from
 * DataManager and picks the selected or plain frame. A tap tells the listener which catapult was
 * chosen, moves the selection to the tapped holder and redraws only the old and new rows.
 * setSelectedItem lets callers move the selection from outside and redraws every row.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.utils.DataManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CataShopAdapter extends RecyclerView.Adapter<CataShopAdapter.ViewHolder> {

    private List<ShopCatapult> catapults;
    private CatapultListener listener;
    /**
     * Index into catapults of the highlighted card. It starts at 0, so the first card looks
     * selected before any tap.
     */
    private int selectedPosition = 0;

    public CataShopAdapter(List<ShopCatapult> catapults, CatapultListener listener) {
        this.catapults = catapults;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_cata_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // getIdentifier returns 0 when no drawable has the given name.
        int id = holder.itemView.getContext().getResources().getIdentifier(catapults.get(position).getImage(), "drawable", holder.itemView.getContext().getPackageName());
        Picasso.get().load(id).into(holder.catapult);

        holder.itemView.setSelected(selectedPosition == position);

        // A new listener is set on every bind, so a recycled holder reports the catapult it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is saved before the update so both rows can be redrawn. For
                // example, tapping row 3 while row 0 is selected refreshes only rows 0 and 3.
                int previousPosition = selectedPosition;
                listener.onCatapultSelected(catapults.get(position));
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            }
        });

        holder.name.setText(DataManager.getInstance().getCatapultName(catapults.get(position)));

        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.purple_selected_frame);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.purple_frame);
        }
    }

    @Override
    public int getItemCount() {
        return catapults.size();
    }

    /**
     * Unlike a tap, this does not call the listener. It only moves the highlight and redraws every
     * row.
     */
    public void setSelectedItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        AppCompatTextView name;
        @BindView(R.id.image)
        ImageView catapult;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CatapultListener {
        void onCatapultSelected(ShopCatapult catapult);
    }
}
