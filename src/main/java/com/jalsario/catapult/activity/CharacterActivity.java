/*
 * Character picker. Each of the three bound CharacterView slots shows one hero from
 * SkillTree.getAllHeroes. Tapping a slot shows only that slot's button. Selecting through it
 * stores the slot index with SkillTree.setCharacter, returns RESULT_OK and closes the screen. Back
 * presses are swallowed, so the screen closes only through a selection.
 */
package com.jalsario.catapult.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.view.CharacterView;

import java.util.List;

public class CharacterActivity extends AppCompatActivity {

    @BindViews({R.id.character1, R.id.character2, R.id.character3})
    List<CharacterView> characters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_character);

        // Binding is done here directly because this class extends AppCompatActivity rather than
        // BaseActivity.
        ButterKnife.bind(this);

        List<HeroDef> heroes = SkillTree.getAllHeroes();
        // The hero list must hold no more than the three bound views, or characters.get(i) throws.
        for (int i = 0; i < heroes.size(); i++) {
            HeroDef hero = heroes.get(i);
            CharacterView characterView = characters.get(i);
            // The anonymous listener can only capture a final copy of the loop index. The index,
            // not the HeroDef, is what gets stored.
            final int finalI = i;
            characterView.setCharacterSelectListener(new CharacterView.CharacterSelectListener() {
                @Override
                public void onCharacterSelected() {
                    SkillTree.setCharacter(finalI);
                    setResult(RESULT_OK);
                    finish();
                }
            });
            characterView.setHero(hero);
        }
    }

    @OnClick({R.id.character1, R.id.character2, R.id.character3})
    public void onClick(CharacterView characterView) {
        // Only the clicked view shows its button; every other view hides its own.
        for (CharacterView view : characters) {
            if (view == characterView) {
                view.setButtonVisibility(true);
            } else {
                view.setButtonVisibility(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen
    }
}
