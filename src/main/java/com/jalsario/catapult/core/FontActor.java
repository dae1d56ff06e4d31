/*
 * Scene2D actor that draws text rendered from a bundled TrueType font through FreeType, with the
 * actor's position, rotation, scale and colour applied. The text is laid out once into a
 * BitmapFontCache, and draw wraps it in a transform matrix pivoting on the centre of that layout.
 * setText lays the text out again and moves the pivot to match. dispose frees the font and its
 * generator.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class FontActor extends Actor implements Disposable {
    TextureRegion currentRegion;
    Animation animation;
    float time = 0;

    private FreeTypeFontGenerator generator;
    private BitmapFont bitmapFont;
    private BitmapFontCache bitmapFontCache;
    private GlyphLayout glyphLayout;
    private Matrix4 matrix = new Matrix4();
    private Matrix4 oldMatrix = new Matrix4();

    public FontActor(float x, float y, String text) {

        generator = new FreeTypeFontGenerator(Gdx.files.internal("hud/COMICBD.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.borderWidth = 2;
        // Red 42-point glyphs with a 2-pixel yellow border; incremental makes the font create
        // glyphs as text needs them.
        parameter.color = new Color(0.976f, 0.157f, 0.169f, 1);
        parameter.size = 42;
        parameter.borderColor = new Color(1f, 0.882f, 0.098f, 1);
        parameter.incremental = true;
        bitmapFont = generator.generateFont(parameter);
        bitmapFontCache = new BitmapFontCache(bitmapFont);
        glyphLayout = bitmapFontCache.setText(text, 0, 0);

        setPosition(x, y);
        // The cache lays text out downward from y = 0, so half the width and minus half the height
        // put the origin at the text's centre.
        setOrigin(glyphLayout.width / 2, -glyphLayout.height / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color col = getColor();
        // Actor alpha is multiplied by the parent's, so fading a group fades the text too.
        bitmapFontCache.setColor(col.r, col.g, col.b, col.a * parentAlpha);
        oldMatrix.set(batch.getTransformMatrix());
        matrix.set(oldMatrix);
        // Translate to the position, rotate and scale, then shift back by the origin, so rotation
        // and scale pivot on the text centre.
        matrix.translate(getX(), getY(), 0);
        matrix.rotate(0, 0, 1, getRotation());
        matrix.scale(getScaleX(), getScaleY(), 1);
        matrix.translate(-getOriginX(), -getOriginY(), 0);
        // This matrix is combined with the batch's current transform, which is restored after
        // the text is drawn.
        batch.setTransformMatrix (matrix);
        bitmapFontCache.draw(batch);
        batch.setTransformMatrix (oldMatrix);
    }

    /**
     * The int is widened to a float alpha, so 1 is fully opaque and 0 invisible.
     */
    public void setAlpha(int alpha) {
        Color col = getColor();
        setColor(col.r, col.g, col.b, alpha);
    }

    public void setText(String text) {
        glyphLayout = bitmapFontCache.setText(text, 0, 0);
        setOrigin(glyphLayout.width / 2, -glyphLayout.height / 2);
    }

    /**
     * The font is incremental, so the generator is released only with it.
     */
    @Override
    public void dispose() {
        bitmapFont.dispose();
        generator.dispose();
    }
}
