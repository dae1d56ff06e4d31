/*
 * Draws the level map as a RecyclerView of level rows. It picks one of three row layouts by
 * comparing each row index with the current level, which counts from 1. Binding shows the spacer
 * matching the level's position value, writes the level number and lets passed and current levels
 * be tapped to report the Level to the ItemSelectListener. It also swaps the sign image for the
 * star count stored in DataManager's UserLevel. updateCurrentLevel moves that boundary and rebinds
 * everything.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.view.ItemSelectListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    private final List<Level> levels;
    private final ItemSelectListener<Level> listener;
    /**
     * One-based number of the current level. Row index currentLevel - 1 is the current row, lower
     * indexes are passed and higher ones are closed.
     */
    private int currentLevel;

    public LevelAdapter(List<Level> levels, int level, ItemSelectListener<Level> listener) {
        this.levels = levels;
        this.listener = listener;
        this.currentLevel = level;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.space1)
        Space space1;

        @BindView(R.id.space2)
        Space space2;

        @BindView(R.id.space3)
        Space space3;

        @BindView(R.id.space4)
        Space space4;

        @BindView(R.id.space6)
        Space space6;

        @BindView(R.id.space7)
        Space space7;

        @BindView(R.id.space8)
        Space space8;

        @BindView(R.id.ground)
        ImageView ground;

        @BindView(R.id.sign)
        ImageView sign;

        @BindView(R.id.level)
        AppCompatTextView level;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three layouts are inflated on each call, and only the one matching viewType is
        // returned.
        View usual = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false);
        View orange = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_level, parent, false);
        View red = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_closed, parent, false);

        // viewType comes from getItemViewType, so only 0, 1 and 2 reach this switch.
        switch (viewType) {
            case 0:
                return new ViewHolder(usual);
            case 1:
                return new ViewHolder(orange);
            case 2:
                return new ViewHolder(red);
            default:
                return null;
        }
    }

    /**
     * notifyDataSetChanged makes every row ask again for its view type, so rows that move between
     * passed, current and closed get the matching layout.
     */
    public void updateCurrentLevel(int current) {
        this.currentLevel = current;
        notifyDataSetChanged();
    }

    // 0 = passed level, 1 = current level, 2 = closed level
    @Override
    public int getItemViewType(int position) {
        // Worked example with currentLevel 3: indexes 0 and 1 give 0, index 2 gives 1, and index 3
        // and above give 2. With currentLevel 0, every row gives 2.
        if (position < currentLevel - 1) {
            return 0;
        }

        if (position == currentLevel - 1) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Level level = levels.get(position);
        // The level's position value, from 1 to 8, picks which spacer is shown. A value outside
        // that range calls no setPosition method, so the spacers stay as the reused holder had
        // them.
        switch (level.getPosition()) {
            case 1:
                setPosition1(holder);
                break;
            case 2:
                setPosition2(holder);
                break;
            case 3:
                setPosition3(holder);
                break;
            case 4:
                setPosition4(holder);
                break;
            case 5:
                setPosition5(holder);
                break;
            case 6:
                setPosition6(holder);
                break;
            case 7:
                setPosition7(holder);
                break;
            case 8:
                setPosition8(holder);
                break;
        }
        holder.level.setText(String.valueOf(level.getLevel()));

        // Passed and current rows get a tap listener, the same indexes getItemViewType maps to 0
        // or 1; closed rows get none here.
        if (position <= currentLevel - 1) {
            holder.sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(level);
                }
            });
        }

        // Saved progress is fetched on each bind by level number. A null result leaves the sign
        // image unchanged.
        UserLevel gameLevel = DataManager.getInstance().getLevelById(level.getLevel());
        if (gameLevel != null) {
            // Only a star count of 1, 2 or 3 replaces the sign image; any other count leaves it as
            // it is.
            switch (gameLevel.getStars()) {
                case 1:
                    Picasso.get().load(R.drawable.way_sign_1).into(holder.sign);
                    break;
                case 2:
                    Picasso.get().load(R.drawable.way_sign_2).into(holder.sign);
                    break;
                case 3:
                    Picasso.get().load(R.drawable.way_sign_3).into(holder.sign);
                    break;
            }
        }
    }

    /**
     * setPosition1 to setPosition8 differ only in which spacer is VISIBLE. All the others become
     * GONE, so a reused holder drops the spacer of the level it showed before.
     */
    private void setPosition1(ViewHolder holder) {
        holder.space1.setVisibility(View.VISIBLE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition2(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.VISIBLE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition3(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.VISIBLE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition4(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.VISIBLE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    /**
     * With no space5, position 5 hides all seven spacers.
     */
    private void setPosition5(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition6(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.VISIBLE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition7(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.VISIBLE);
        holder.space8.setVisibility(View.GONE);
    }

    private void setPosition8(ViewHolder holder) {
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);
        holder.space3.setVisibility(View.GONE);
        holder.space4.setVisibility(View.GONE);
        holder.space6.setVisibility(View.GONE);
        holder.space7.setVisibility(View.GONE);
        holder.space8.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size alone, so levels past the current one still appear, as
        // closed rows.
        return levels.size();
    }
}
