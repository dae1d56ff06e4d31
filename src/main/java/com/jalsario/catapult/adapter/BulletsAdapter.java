/*
 * Shows shop bullets in a RecyclerView, one row per ShopBullet, with price, amount and an image
 * looked up by drawable name, and tracks a single selected row. onBindViewHolder fills the
 * ButterKnife-bound views. Its click handler reports the bullet to the BulletListener and then
 * moves the selection. The adapter keeps the caller's list reference, so later list changes need
 * notify calls.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.ShopBullet;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BulletsAdapter extends RecyclerView.Adapter<BulletsAdapter.ViewHolder> {

    private List<ShopBullet> bullets;
    /**
     * Index of the highlighted row. It starts at 0, so the first bullet shows as selected before
     * any click.
     */
    private int selectedPosition = 0;
    private BulletListener listener;

    public BulletsAdapter(List<ShopBullet> bullets, BulletListener listener) {
        this.bullets = bullets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bullet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopBullet bullet = bullets.get(position);
        holder.price.setText(String.valueOf(bullet.getPrice()));
        // An amount of 5 is shown as "5x".
        holder.amount.setText(bullet.getAmount() + "x");
        // Turns the bullet's image name into a drawable id in this app's package; getIdentifier
        // returns 0 when no drawable has that name.
        int imgResId = holder.itemView.getContext().getResources().getIdentifier(bullet.getImage(),
                "drawable", holder.itemView.getContext().getPackageName());
        Picasso.get().load(imgResId).into(holder.set);

        // Only the row at selectedPosition gets the selected state; every other bound row is
        // reset, since holders are reused.
        holder.itemView.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept so both rows are rebound. For example, moving from 0 to 3
                // redraws rows 0 and 3.
                int previousSelectedPosition = selectedPosition;
                listener.onBulletSelected(bullets.get(position));
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
            }
        });
        holder.itemView.setBackgroundResource(R.drawable.catapult_item_background);
    }

    @Override
    public int getItemCount() {
        return bullets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.amount)
        TextView amount;

        @BindView(R.id.set)
        ImageView set;

        @BindView(R.id.price)
        TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface BulletListener {
        void onBulletSelected(ShopBullet bullet);
    }
}
