/*
 * Draws the sun body and its crown, updating on validation after each sky change. update hides the
 * sun when the sky model reports it not visible. Otherwise it moves the sun to the model's sun
 * point, scales the body to the model's diameter, scales the crown by a factor read from the sun
 * elevation, and tints body and crown with the sun color plus any mist at the sun's height. init
 * sets up the Sun child and invalidates, so the first validation draws it.
 */
package yo.lib.stage.sky.space;

import rs.lib.D;
import rs.lib.color.AlphaColor;
import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.pixi.Point;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;
import rs.lib.texture.TextureAtlas;

import yo.lib.stage.sky.Sky;
import yo.lib.stage.sky.SkyPartBox;
import yo.lib.stage.sky.model.SkyModel;
import yo.lib.stage.sky.model.SunCrownAlphaInterpolator;

public class SunBox extends SkyPartBox {

    /**
     * Scratch object handed to getAlphaColorForY for the mist lookup.
     */
    private AlphaColor myTempAlphaColor = new rs.lib.color.AlphaColor();
    private Sun mySun;

    public SunBox(Sky sky)
    {
        super(sky);
        this.name = "SunBox";

        mySun = new Sun();
        addChild(mySun);
    }

    public void init()
    {
        mySun.init();
        // Forces a first validation so the sun is placed without waiting for a sky change.
        this.invalidate();
    }

    @Override
    protected void doSkyChange(DeltaEvent event)
    {

        invalidate();
    }

    @Override
    protected void doValidate()
    {
        update();
    }

    private void update()
    {
        boolean isVisible = getSkyModel().isSunVisible();
        mySun.setVisible(isVisible);
        if (isVisible)
        {
            Point sunPoint = getSkyModel().getSunPoint();
            if (sunPoint == null)
            {
                // A missing sun point is logged and replaced by a fixed position so drawing can go
                // on.
                D.severe("SunBox, skyModel.sunPoint missing, set to 100, 10");
                sunPoint = new Point(100, 10);
            }
            mySun.setX(sunPoint.x);
            mySun.setY(sunPoint.y);

            // Sprite scale is the wanted diameter over the texture's body diameter, e.g. 60 / 40 =
            // 1.5; changes of 0.01 or less are ignored.
            float sunScale = getSkyModel().getSunDiameter() / mySun.bodyDiameter;
            if (Math.abs(mySun.getScaleX() - sunScale) > 0.01)
            {
                mySun.setScaleX(sunScale);
                mySun.setScaleY(sunScale);
            }
            updateCrownScale();
            updateLight();
        }
    }

    private void updateCrownScale()
    {
        double sunElevation = getStageModel().momentModel.astro.sunMoonState.sunPosition.elevation;
        Sprite crown = mySun.getCrown();
        // The interpolator is keyed on sun elevation and returns a boxed Float; crown scale is 1.2
        // times it, e.g. k 0.5 gives 0.6.
        float k = (Float) SunCrownAlphaInterpolator.instance.get((float)sunElevation);
        float scale = 1.2f * k;
        crown.setScaleX(scale);
        crown.setScaleY(scale);
    }

    private void updateLight()
    {
        int sunColor = getSkyModel().getSunColor();
        Point sunPoint = getSkyModel().getSunPoint();
        // Stays 0 unless mist with non-zero alpha covers the sun's y.
        int mistColor = 0;
        if (sunPoint == null)
            D.severe("getModel().getSunPoint() is null");
        else
        {
            if (getSkyModel() == null)
                D.severe("SunBox, getModel() is null");
            else if (getSkyModel().getMistCover() == null)
                D.severe("SunBox, getModel().getMistCover() is null");
            else
            {
                AlphaColor mistColorInfo = getSkyModel().getMistCover().getAlphaColorForY(sunPoint.y, myTempAlphaColor);

                if (mistColorInfo != null && mistColorInfo.alpha != 0)
                {
                    // The mist alpha is converted by the sky model into the alpha used to cover
                    // the sun before the color is built.
                    float sunMistAlpha = SkyModel.getSunCoverAlpha(mistColorInfo.alpha);
                    mistColor = ColorUtil.buildColor24(mistColorInfo.color, sunMistAlpha);
                }

                float[] ctv = Stage.getThreadInstance().v;
                // Unlike the moon, no alpha is passed: only the sun color and the mist cover shape
                // the tint.
                CtvUtil.fillVectorWithLightAndCover(ctv, sunColor, mistColor);
                mySun.getBody().setColorTransform(ctv);
                // Body and crown receive the same vector, so both carry an identical tint.
                mySun.getCrown().setColorTransform(ctv);
            }
        }
    }

    public void setAtlas(TextureAtlas atlas)
    {
        this.mySun.atlas = atlas;
    }

    public Sun getSun()
    {
        return mySun;
    }
}
