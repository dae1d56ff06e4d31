/*
 * Lists shop heroes as images in a RecyclerView and keeps one selected position. Each row's image
 * comes from a drawable looked up by the hero's image name. A tap reports the hero to the
 * ItemSelectListener and moves the selection. setSelectedItem lets the caller move the selection
 * from outside and redraws every row.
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
import com.jalsario.catapult.core.model.ShopHero;
import com.jalsario.catapult.view.ItemSelectListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HeroAdapter extends RecyclerView.Adapter<HeroAdapter.ViewHolder> {
    private List<ShopHero> heroes;
    private ItemSelectListener<ShopHero> listener;
    /**
     * Defaults to 0, so the first hero shows as selected until a tap or setSelectedItem changes
     * it.
     */
    private int selectedPosition = 0;

    public HeroAdapter(List<ShopHero> heroes, ItemSelectListener<ShopHero> listener) {
        this.heroes = heroes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int imgResId = holder.itemView.getContext().getResources().getIdentifier(heroes.get(position).getImage(),
                "drawable", holder.itemView.getContext().getPackageName());
        Picasso.get().load(imgResId).into(holder.hero);
        holder.itemView.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previousSelectedPosition = selectedPosition;
                // Reads the holder's adapter position at click time rather than the position
                // captured at bind time, so the reported hero matches the row's current place.
                listener.onItemSelected(heroes.get(holder.getAdapterPosition()));
                selectedPosition = holder.getAdapterPosition();
                // Rebinds the old and new rows so only the new one keeps the selected state.
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
            }
        });
        holder.itemView.setBackgroundResource(R.drawable.catapult_item_background);
    }

    @Override
    public int getItemCount() {
        return heroes.size();
    }

    /**
     * The position is not range-checked. notifyDataSetChanged rebinds every row, not just the two
     * whose state changed.
     */
    public void setSelectedItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hero_image)
        ImageView hero;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
