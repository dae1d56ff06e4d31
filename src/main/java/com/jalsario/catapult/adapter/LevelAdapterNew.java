/*
 * Shows a vertical map of levels in a RecyclerView. The constructor inserts path items between
 * neighbouring levels in the given list, so the caller's list is changed in place and the item
 * count includes the paths. Each row's view type, and so its layout, comes from whether it is a
 * path or how its level number compares with currentLevel. Binding sets a vertical spacer from the
 * item's position and places random decals from a Random shared by all holders. It then draws
 * either a path drawable or the level number and reward marker, and the listener hears taps only
 * on unlocked, non-zero levels.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.utils.UIUtils;
import com.jalsario.catapult.view.ItemSelectListener;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class LevelAdapterNew extends RecyclerView.Adapter<LevelAdapterNew.ViewHolder> {

    /**
     * dp of spacer height per unit of item position; position 6 gives 30 dp.
     */
    private static final int VERTICAL_ITEM_OFFSET = 5;
    /**
     * nextFloat is in [0, 1), so a top decal shows when the draw is at most 0.85, about 85% of
     * binds.
     */
    private static final float TOP_DECAL_SHOW_CHANCE = 0.85f;
    /**
     * Top margin is nextInt(80) + 10, so 10 to 89 dp.
     */
    private static final int TOP_DECAL_MIN_MARGIN = 10;
    private static final int TOP_DECAL_MAX_MARGIN = 90;
    /**
     * Left margin for either decal is 0 to 89 dp.
     */
    private static final int DECAL_MAX_LEFT_MARGIN = 90;
    private static final float BOTTOM_DECAL_SHOW_CHANCE = 0.87f;
    /**
     * Bottom decal margin is nextInt(100) + 150, so 150 to 249 dp.
     */
    private static final int BOTTOM_DECAL_MIN_MARGIN = 150;
    private static final int BOTTOM_DECAL_MAX_MARGIN = 250;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int LEVEL_ITEM_TYPE_COMPLETED = 0;
    private static final int LEVEL_ITEM_TYPE_CURRENT = 1;
    private static final int LEVEL_ITEM_TYPE_LOCKED = 2;
    private static final int LEVEL_ITEM_TYPE_PATH = 3;

    /**
     * Path types stored in LevelPathItem: UP values for a zero or negative position gap, DOWN
     * values for a positive one, larger suffix for a larger gap.
     */
    private static final int LEVEL_PATH_ITEM_UP1 = 3;
    private static final int LEVEL_PATH_ITEM_UP2 = 4;
    private static final int LEVEL_PATH_ITEM_UP3 = 5;
    private static final int LEVEL_PATH_ITEM_UP4 = 6;
    private static final int LEVEL_PATH_ITEM_DOWN1 = 7;
    private static final int LEVEL_PATH_ITEM_DOWN2 = 8;
    private static final int LEVEL_PATH_ITEM_DOWN3 = 9;
    private static final int LEVEL_PATH_ITEM_DOWN4 = 10;


    /**
     * Picks are uniform by index, so drawables listed twice come up twice as often.
     */
    private static final int[] TOP_DECAL_RESOURCES_LIST = {R.drawable.stone, R.drawable.stone3,
            R.drawable.t1, R.drawable.stone5, R.drawable.t5, R.drawable.t5, R.drawable.stone2,
            R.drawable.t6, R.drawable.t12, R.drawable.t12};

    private static final int[] BOTTOM_DECAL_RESOURCES_LIST = {R.drawable.stone1,
            R.drawable.t3, R.drawable.t3, R.drawable.t2, R.drawable.stone4,
            R.drawable.t8, R.drawable.t8, R.drawable.t9};

    /**
     * Listed only for prefetching; placePath chooses its drawable itself.
     */
    private static final int[] PATH_RESOURCES_LIST = {R.drawable.down_l, R.drawable.down_s,
            R.drawable.down_m, R.drawable.down_xl, R.drawable.up_l, R.drawable.up_s,
            R.drawable.up_m, R.drawable.up_xl};

    /**
     * The caller's list, grown in place by processLevels.
     */
    private final List<Level> levels;
    private final ItemSelectListener<Level> listener;
    /**
     * Decides each row's view type and which levels accept taps.
     */
    private int currentLevel;
    /**
     * Shared by all holders, so the order of binds and draws decides what each row gets.
     */
    private Random random;
    /**
     * Fixed for the adapter's life; multiplied by a level number to reseed random for that level.
     */
    private final long baseRandomSeed;

    public LevelAdapterNew(List<Level> levels, int currentLevel, ItemSelectListener<Level> listener) {
        super();
        this.levels = levels;
        this.listener = listener;
        this.currentLevel = currentLevel;
        // Must run before any binding, since positions and item count include the inserted path
        // items.
        processLevels();
        random = new Random();
        baseRandomSeed = System.currentTimeMillis();

        // fetch loads each drawable into Picasso's cache with no target, so later loads into views
        // can be served from it.
        for (int id : TOP_DECAL_RESOURCES_LIST) {
            Picasso.get().load(id).fetch();
        }
        for (int id : BOTTOM_DECAL_RESOURCES_LIST) {
            Picasso.get().load(id).fetch();
        }
        for (int id : PATH_RESOURCES_LIST) {
            Picasso.get().load(id).fetch();
        }
    }

    /**
     * Returns the processed list, path items included.
     */
    public List<Level> getItems() {
        return levels;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int itemLayoutRes;
        switch (viewType) {
            case LEVEL_ITEM_TYPE_COMPLETED:
                itemLayoutRes = R.layout.item_level_new;
                break;
            case LEVEL_ITEM_TYPE_CURRENT:
                itemLayoutRes = R.layout.item_current_level_new;
                break;
            case LEVEL_ITEM_TYPE_LOCKED:
                itemLayoutRes = R.layout.item_level_locked_new;
                break;
            case LEVEL_ITEM_TYPE_PATH:
                itemLayoutRes = R.layout.item_level_path;
                break;
            // getItemViewType only returns the four types above, so this branch is not reached
            // from this adapter.
            default:
                itemLayoutRes = -1;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Full refresh because every row's type and tap rule depend on currentLevel.
     */
    public void updateCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The path check comes first because path items are Levels too and would otherwise be
        // sorted by their level number. With currentLevel 5, level 3 is completed, 5 is current
        // and 8 is locked.
        if (levels.get(position) instanceof LevelPathItem) {
            return LEVEL_ITEM_TYPE_PATH;
        } else if (levels.get(position).getLevel() < currentLevel) {
            return LEVEL_ITEM_TYPE_COMPLETED;
        } else if (levels.get(position).getLevel() == currentLevel) {
            return LEVEL_ITEM_TYPE_CURRENT;
        } else {
            return LEVEL_ITEM_TYPE_LOCKED;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Level item = levels.get(position);
        viewHolder.setData(item);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }


    // Inserts a path item between every two neighbouring levels
    private void processLevels() {
        // After inserting at i, the old item i moves to i + 1, so stepping by 2 pairs each
        // original level with the next one. [A, B, C] becomes [A, P, B, P, C]. Lists of zero or
        // one item are left unchanged. The path sits 2 below the smaller position: positions 4 and
        // 10 give gap 6, type DOWN2 and path position 6.
        Level gapLevel;
        int gap;
        for (int i = 1; i < levels.size(); i += 2) {
            gap = levels.get(i).getPosition() - levels.get(i-1).getPosition();
            gapLevel = new LevelPathItem(getPathType(gap),
                        Math.min(levels.get(i).getPosition(), levels.get(i-1).getPosition()) + 2);
            levels.add(i, gapLevel);
        }
    }

    /**
     * Gap bands are 1 to 4, 5 to 10, 11 to 17 and 18 or more. Gap 0 counts as UP1, and gap -12
     * falls in UP3.
     */
    private int getPathType(int gap) {
        if (gap > 0) {
            if (gap < 5) {
                return LEVEL_PATH_ITEM_DOWN1;
            } else if (gap < 11) {
                return LEVEL_PATH_ITEM_DOWN2;
            } else if (gap < 18) {
                return LEVEL_PATH_ITEM_DOWN3;
            } else {
                return LEVEL_PATH_ITEM_DOWN4;
            }
        } else {
            if (gap > -5) {
                return LEVEL_PATH_ITEM_UP1;
            } else if (gap > -11) {
                return LEVEL_PATH_ITEM_UP2;
            } else if (gap > -18) {
                return LEVEL_PATH_ITEM_UP3;
            } else {
                return LEVEL_PATH_ITEM_UP4;
            }
        }
    }


    /**
     * Non-static so it can read the adapter's random, seed, currentLevel and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.space1)
        View space1;

        /**
         * levelText and rewardContainer are only used for level rows, not path rows.
         */
        @Nullable
        @BindView(R.id.reward_container)
        View rewardContainer;
        @Nullable
        @BindView(R.id.level)
        AppCompatTextView levelText;
        @Nullable
        @BindView(R.id.decal1)
        ImageView decalTop;
        @Nullable
        @BindView(R.id.decal2)
        ImageView decalBottom;
        @Nullable
        @BindView(R.id.ground)
        ImageView ground;


        /**
         * The item from the latest bind; onClick reads it.
         */
        private Level level;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(Level data) {
            level = data;

            setVerticalPosition(level.getPosition());
            boolean isPathItem = level instanceof LevelPathItem;

            if (!isPathItem) {
                // Reseeding from the level number makes a level draw the same decals on every
                // rebind while this adapter lives. A long overflow just wraps and is still
                // deterministic. Path items skip this and continue from the state the last draw
                // left.
                random.setSeed(baseRandomSeed * level.getLevel());
            }

            // Runs for both kinds of row, before the branch.
            placeDecals();

            if (isPathItem) {
                placePath(((LevelPathItem)level).getPathType());
            } else {
                showLevelType();
                levelText.setText(String.valueOf(level.getLevel()));
                rewardContainer.setVisibility(level.isBossLevel() ? View.VISIBLE : View.GONE);
            }
        }

        private void showLevelType() {
        }

        private void placeDecals() {
            // Both flags are drawn first, then margins and drawable for each shown decal. Changing
            // this order changes which decals every level gets.
            boolean showTopDecal = random.nextFloat() <= TOP_DECAL_SHOW_CHANCE;
            boolean showBottomDecal = random.nextFloat() <= BOTTOM_DECAL_SHOW_CHANCE;

            if (showTopDecal) {
                decalTop.setVisibility(View.VISIBLE);
                // Margins are in dp and converted to pixels; a draw of 37 gives 47 dp.
                int topDecalMargin = random.nextInt(TOP_DECAL_MAX_MARGIN - TOP_DECAL_MIN_MARGIN) + TOP_DECAL_MIN_MARGIN;
                int decalLeftMargin = random.nextInt(DECAL_MAX_LEFT_MARGIN);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) decalTop.getLayoutParams();
                params.topMargin = UIUtils.dpToPx(topDecalMargin);
                params.leftMargin = UIUtils.dpToPx(decalLeftMargin);
                decalTop.setLayoutParams(params);

                int randomResource = TOP_DECAL_RESOURCES_LIST[random.nextInt(TOP_DECAL_RESOURCES_LIST.length)];
                Picasso.get().load(randomResource).noFade().into(decalTop);
                Log.e("RANDOM RES", "Selected ResID = " + randomResource);
            } else {
                // Hidden explicitly so a recycled view doesn't keep a decal from its previous row.
                decalTop.setVisibility(View.GONE);
            }

            if (showBottomDecal) {
                decalBottom.setVisibility(View.VISIBLE);
                int bottomDecalMargin = random.nextInt(BOTTOM_DECAL_MAX_MARGIN - BOTTOM_DECAL_MIN_MARGIN) + BOTTOM_DECAL_MIN_MARGIN;
                int decalLeftMargin = random.nextInt(DECAL_MAX_LEFT_MARGIN);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) decalBottom.getLayoutParams();
                params.topMargin = UIUtils.dpToPx(bottomDecalMargin);
                params.leftMargin = UIUtils.dpToPx(decalLeftMargin);
                decalBottom.setLayoutParams(params);

                int randomResource = BOTTOM_DECAL_RESOURCES_LIST[random.nextInt(BOTTOM_DECAL_RESOURCES_LIST.length)];
                Picasso.get().load(randomResource).noFade().into(decalBottom);
                Log.e("RANDOM RES", "Selected ResID = " + randomResource);
            } else {
                decalBottom.setVisibility(View.GONE);
            }
        }

        /**
         * Maps a path type to its drawable, smallest gap to the s variant up to xl.
         */
        private void placePath(int pathType) {
            int pathResource;

            switch (pathType) {
                case LEVEL_PATH_ITEM_DOWN1:
                    pathResource = R.drawable.down_s;
                    break;
                case LEVEL_PATH_ITEM_DOWN2:
                    pathResource = R.drawable.down_m;
                    break;
                case LEVEL_PATH_ITEM_DOWN3:
                    pathResource = R.drawable.down_l;
                    break;
                case LEVEL_PATH_ITEM_DOWN4:
                    pathResource = R.drawable.down_xl;
                    break;
                case LEVEL_PATH_ITEM_UP1:
                    pathResource = R.drawable.up_s;
                    break;
                case LEVEL_PATH_ITEM_UP2:
                    pathResource = R.drawable.up_m;
                    break;
                case LEVEL_PATH_ITEM_UP3:
                    pathResource = R.drawable.up_l;
                    break;
                case LEVEL_PATH_ITEM_UP4:
                    pathResource = R.drawable.up_xl;
                    break;
                // getPathType only returns the eight types above, so this branch is not reached
                // for path items built here.
                default:
                    pathResource = -1;
            }
            Picasso.get().load(pathResource).into(ground);
        }

        private void setVerticalPosition(int position) {
            space1.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = space1.getLayoutParams();
            // Visibility and height are set on every bind because recycled views keep the previous
            // row's values.
            params.height = UIUtils.dpToPx(position * VERTICAL_ITEM_OFFSET);
            space1.setLayoutParams(params);
        }

        @OnClick(R.id.ground)
        public void onClick(View view) {
            // Ignores level 0 and levels above currentLevel, so only completed and current levels
            // reach the listener.
            if (level.getLevel() == 0 || level.getLevel() > currentLevel) {
                return;
            }
            listener.onItemSelected(level);
        }
    }


    /**
     * A Level that carries only a path type and a position, so paths can sit in the same list as
     * levels.
     */
    private class LevelPathItem extends Level {

        private int pathType;

        public LevelPathItem(int pathType, int position) {
            this.pathType = pathType;
            // Writes the inherited position field directly; getPosition is what setData reads.
            this.position = position;
        }

        public int getPathType() {
            return pathType;
        }
    }
}
