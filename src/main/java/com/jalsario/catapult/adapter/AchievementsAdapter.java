/*
 * Shows achievements in a RecyclerView and lets the player claim the finished ones.
 * onBindViewHolder draws each row from its Achievement and switches between a claimable layout and
 * a done layout according to isAchieved. The claim button's handler is attached once per holder.
 * It records the achievement in default SharedPreferences under its id, marks the model achieved,
 * redraws the row, posts an UpdateDialogUiEvent on the main thread bus and then gives the button's
 * screen position to the listener. The adapter keeps the list reference it is given, so swapping
 * the data must go through setAchievements, which tells the view to refresh.
 */
package com.jalsario.catapult.adapter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Achievement;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.utils.MainThreadBus;

import java.util.List;
import java.util.Locale;

public class AchievementsAdapter extends RecyclerView.Adapter<AchievementsAdapter.ViewHolder> {

    private List<Achievement> achievements;
    private AchievementsListener listener;

    /**
     * Progress drawables cycle by row position, not by achievement: row 5 uses index 5 % 4 = 1,
     * the blue drawable.
     */
    private int[] progressRes = {
            R.drawable.green_progress,
            R.drawable.blue_progress,
            R.drawable.violet_progress,
            R.drawable.red_progress
    };

    public AchievementsAdapter(List<Achievement> achievements, AchievementsListener listener) {
        this.achievements = achievements;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievements_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The handler is set once per holder and reads the holder's current adapter position on
        // every click, so it follows the holder as rows move or get recycled.
        viewHolder.getAchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while the position is unknown, and
                // the list may have shrunk; in both cases the click is ignored.
                if (position >= 0 && position < achievements.size()) {
                    Achievement achievement = achievements.get(position);
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
                    // apply writes the flag in the background. The in-memory model is updated
                    // right after, so the rebind below shows the done layout at once.
                    sharedPreferences.edit().putBoolean(achievement.getId(), true).apply();
                    achievement.setAchieved(true);
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    MainThreadBus.getInstance().post(new UpdateDialogUiEvent());
                    // The tapped button's screen coordinates, x then y, go to the listener
                    // together with the claimed achievement.
                    final int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    listener.onGetAchievementClick(location[0], location[1], achievement);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Achievement achievement = achievements.get(position);

        holder.icon.setImageResource(achievement.getIconRes());
        holder.title.setText(achievement.getTitle());
        holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), progressRes[position % progressRes.length]));
        holder.progressBar.setProgress(achievement.getCurrentProgress());
        // Progress is shown as a whole percent, and %% prints a literal percent sign, so 75
        // renders as 75%.
        holder.progressPercents.setText(String.format(Locale.getDefault(), "%d%%", achievement.getCurrentProgress()));
        holder.coinsReward.setText(String.valueOf(achievement.getCoinsReward()));
        holder.gemsReward.setText(String.valueOf(achievement.getGemsReward()));

        // Both branches set every view that toggles, because a recycled holder keeps the
        // visibility from the row it showed before.
        if (achievement.isAchieved()) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.getAchieve.setVisibility(View.INVISIBLE);
            holder.coinsReward.setVisibility(View.INVISIBLE);
            holder.gemsReward.setVisibility(View.INVISIBLE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.doneText.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#64E1BB8A"));
            // The button is enabled only at progress 100 or more. Below that it is still visible
            // but cannot be tapped.
            holder.getAchieve.setEnabled(achievement.getCurrentProgress() >= 100);
            holder.getAchieve.setVisibility(View.VISIBLE);
            holder.coinsReward.setVisibility(View.VISIBLE);
            holder.gemsReward.setVisibility(View.VISIBLE);
            holder.doneIcon.setVisibility(View.INVISIBLE);
            holder.doneText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    /**
     * Replaces the whole backing list and redraws every row, with no item diffing.
     */
    public void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.get_achieve)
        TextView getAchieve;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.coinsReward)
        TextView coinsReward;
        @BindView(R.id.gemsReward)
        TextView gemsReward;
        @BindView(R.id.progress)
        ProgressBar progressBar;
        @BindView(R.id.progressPercent)
        TextView progressPercents;
        @BindView(R.id.doneIcon)
        ImageView doneIcon;
        @BindView(R.id.doneText)
        TextView doneText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so every id must exist in
            // achievements_item.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called after the preference, the model and the row are updated and the bus event is posted.
     */
    public interface AchievementsListener {
        void onGetAchievementClick(int coordX, int coordY, Achievement achievement);
    }
}
