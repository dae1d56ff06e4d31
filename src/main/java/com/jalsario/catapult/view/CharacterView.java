/*
 * A card view that shows one hero's name and base stats, picks its two background images by hero
 * class, and passes taps on its select button to a listener. Each constructor inflates the layout
 * and binds the fields through ButterKnife, so the fields are ready as soon as the view exists.
 * setHero fills the view from a HeroDef, and setButtonVisibility shows or removes the select
 * button.
 */
package com.jalsario.catapult.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.HeroDef;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CharacterView extends FrameLayout {
    @BindView(R.id.name)
    TextView nameTextView;

    @BindView(R.id.health)
    TextView healthTextView;

    @BindView(R.id.mana)
    TextView manaTextView;

    @BindView(R.id.damage)
    TextView damageTextView;

    @BindView(R.id.regen)
    TextView regenTextView;

    @BindView(R.id.select)
    TextView selectButton;

    @BindView(R.id.background_top)
    ImageView backgroundTop;

    @BindView(R.id.background_bottom)
    View backgroundBottom;

    /**
     * Must be set before the select button can be tapped, because onCharacterSelected calls it
     * directly.
     */
    private CharacterSelectListener characterSelectListener;

    public CharacterView(@NonNull Context context) {
        super(context);
        init();
    }

    public CharacterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharacterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this FrameLayout first, because ButterKnife.bind looks up ids
     * among the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.view_character, this);
        ButterKnife.bind(this);
    }

    public void setHero(HeroDef heroDef) {
        nameTextView.setText(heroDef.getNameResId());
        healthTextView.setText(String.valueOf(heroDef.getBaseHealth()));
        manaTextView.setText(String.valueOf(heroDef.getBaseMana()));
        // Turns the ratio into a whole percent and drops any fraction, e.g. 1.5 gives "150%" and
        // 0.333 gives "33%". Locale.US keeps the digits in ASCII whatever the device locale.
        damageTextView.setText(String.format(Locale.US, "%d%%", (int) (heroDef.getBaseDamageRatio() * 100)));
        // Shows one decimal place with a dot separator under Locale.US, e.g. 2 gives "2.0/sec".
        regenTextView.setText(String.format(Locale.US, "%.1f/sec", heroDef.getBaseManaRegen()));

        // Any other class leaves both backgrounds as they were, so a reused view keeps the
        // previous hero's images. The top image goes through Picasso with the OFFLINE policy, so
        // it is never fetched over the network, while the bottom part is set directly as a view
        // background.
        switch (heroDef.getHeroClass()) {
            case WIZARD:
                Picasso.get().load(R.drawable.character1_1pt_bg).networkPolicy(NetworkPolicy.OFFLINE).into(backgroundTop);
                backgroundBottom.setBackgroundResource(R.drawable.character1_2pt_bg);
                break;
            case KNIGHT:
                Picasso.get().load(R.drawable.character2_1pt_bg).networkPolicy(NetworkPolicy.OFFLINE).into(backgroundTop);
                backgroundBottom.setBackgroundResource(R.drawable.character2_2pt_bg);
                break;
            case TANK:
                Picasso.get().load(R.drawable.character3_1pt_bg).networkPolicy(NetworkPolicy.OFFLINE).into(backgroundTop);
                backgroundBottom.setBackgroundResource(R.drawable.character3_2pt_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Called through the generated binding's debouncing click listener, which is why it takes the
     * clicked View as a parameter.
     */
    @OnClick(R.id.select)
    public void onCharacterSelected(View view) {
        characterSelectListener.onCharacterSelected();
    }

    /**
     * GONE also frees the button's layout space, so the card shrinks instead of leaving a blank
     * gap.
     */
    public void setButtonVisibility(boolean shown) {
        if (shown) {
            selectButton.setVisibility(VISIBLE);
        } else {
            selectButton.setVisibility(GONE);
        }
    }

    public void setCharacterSelectListener(CharacterSelectListener characterSelectListener) {
        this.characterSelectListener = characterSelectListener;
    }

    /**
     * The callback has no arguments, so the receiver must already know which hero this view shows.
     */
    public interface CharacterSelectListener {
        void onCharacterSelected();
    }
}
