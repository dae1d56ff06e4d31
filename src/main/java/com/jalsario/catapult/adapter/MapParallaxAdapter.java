/*
 * Supplies an endless strip of forest images for one parallax layer, using either the near or the
 * far set of three drawables chosen at construction. That set is prefetched into Picasso's cache
 * up front. Every item uses one layout, and each bind picks a random image from the set without
 * using the position. A row can therefore show a different image after it is scrolled away and
 * rebound. The count of Integer.MAX_VALUE lets the list scroll on with no practical end.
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
import com.squareup.picasso.Picasso;

import java.util.Random;

public class MapParallaxAdapter extends RecyclerView.Adapter<MapParallaxAdapter.ParallaxViewHolder> {

    private static final int[] FAR_LAYER_RESOURCES_LIST = {R.drawable.forest_2_1,
            R.drawable.forest_2_2, R.drawable.forest_2_3};

    private static final int[] NEAR_LAYER_RESOURCES_LIST = {R.drawable.forest_1_1,
            R.drawable.forest_1_2, R.drawable.forest_1_3};

    /**
     * The initial value is always overwritten by the constructor.
     */
    private boolean isNear = true;
    private Random random;

    public MapParallaxAdapter(boolean isNear) {
        super();
        this.isNear = isNear;
        // Clock seed, so each adapter draws its own sequence.
        random = new Random(System.currentTimeMillis());

        int[] resources = isNear ? NEAR_LAYER_RESOURCES_LIST : FAR_LAYER_RESOURCES_LIST;
        for (int id : resources) {
            Picasso.get().load(id).fetch();
        }
    }


    @NonNull
    @Override
    public ParallaxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_parallax, parent, false);
        return new ParallaxViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ParallaxViewHolder holder, int position) {
        holder.initData();
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class ParallaxViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parallax_image)
        ImageView image;

        public ParallaxViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initData() {
            int[] resources = isNear ? NEAR_LAYER_RESOURCES_LIST : FAR_LAYER_RESOURCES_LIST;
            int randomResource = resources[random.nextInt(resources.length)];
            Picasso.get().load(randomResource).noFade().into(image);
        }
    }
}
