/*
 * Draws the moon sprite in the sky and updates it lazily: a sky change only invalidates the box,
 * and validation runs update. update hides the moon when clouds cover the sky or when the sky
 * luminance behind it gives an alpha of zero. Otherwise it places, scales, rotates and phases the
 * moon from the sky and astro models, then tints its body with white light, the mist cover at its
 * height and that alpha. init must be called to set up the Moon child, and setAtlas passes the
 * texture atlas to it.
 */
package yo.lib.stage.sky.space;

import rs.lib.color.AlphaColor;
import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.pixi.Point;
import rs.lib.pixi.Stage;
import rs.lib.texture.TextureAtlas;

import yo.lib.stage.sky.Sky;
import yo.lib.stage.sky.SkyPartBox;

public class MoonBox extends SkyPartBox {

    /**
     * Sky luminance at or above this value makes the moon fully transparent.
     */
    private static float INVISIBLE_SKY_LUMINANCE = 0.6f;
    /**
     * Sky luminance below this value leaves the moon fully opaque; computeMoonAlpha fades linearly
     * between the two thresholds.
     */
    private static float FULL_VISIBLE_SKY_LUMINANCE = 0.05f;
    /**
     * Alpha from the last computeMoonAlpha call; update only reads it after recomputing it, on the
     * visible path.
     */
    private float myAlpha;
    /**
     * Scratch object handed to getAlphaColorForY on each update.
     */
    private rs.lib.color.AlphaColor myTempAlphaColor = new rs.lib.color.AlphaColor();
    private Moon myMoon;

    public MoonBox(Sky sky)
    {
        super(sky);
        this.name = "moonBox";
        
        myMoon = new Moon();
        addChild(myMoon);
    }

    public void init()
    {
        myMoon.init();
    }

    @Override
    protected void doSkyChange(DeltaEvent event)
    {
        // Only marks the box dirty; doValidate does the actual redraw.
        invalidate();
    }

    @Override
    protected void doValidate()
    {
        update();
    }

    private void update()
    {
        float moonDiameter;
        boolean bodyVisible = true;
        int mistColor = 0;
        
        // When clouds cover the sky, the alpha is not computed at all and the moon is simply
        // hidden.
        boolean isMoonVisible = !getSkyModel().isCoveredWithClouds();
        if (!isMoonVisible)
        {
            bodyVisible = isMoonVisible;
        }
        else
        {
            myAlpha = computeMoonAlpha();
            bodyVisible = myAlpha > 0;
        }
        myMoon.setVisible(bodyVisible);
        if (bodyVisible)
        {
            rs.lib.pixi.Point newMoonPoint = getSkyModel().getMoonPoint();
            myMoon.setX(newMoonPoint.x);
            myMoon.setY(newMoonPoint.y);
            moonDiameter = getSkyModel().getMoonDiameter();
            
            // Maps the model diameter onto the sprite scale, e.g. diameter 32 gives 32 / 64 * 1.5
            // = 0.75; changes of 0.005 or less leave the scale untouched.
            float scale = moonDiameter / 64.0f * 1.5f;
            if (Math.abs(myMoon.getScaleX() - scale) > 0.005)
            {
                myMoon.setScaleX(scale);
                myMoon.setScaleY(scale);
            }
            myMoon.setDarkSideColor(getSkyModel().createMoonDarkColor());
            myMoon.setPhase((float) getStageModel().getAstro().sunMoonState.moonPhase);
            // Degrees are turned into radians on the next line, e.g. moonAngle 0 gives -270
            // degrees, about -4.71 rad.
            float moonAngle = (float)(-getStageModel().getAstro().sunMoonState.moonAngle - 270);
            myMoon.setRotation((float) (moonAngle * Math.PI / 180));
            AlphaColor mistColorInfo = getSkyModel().getMistCover().getAlphaColorForY(myMoon.getY(), myTempAlphaColor);
            if (mistColorInfo != null && mistColorInfo.alpha > 0)
            {
                mistColor = ColorUtil.buildColor24(mistColorInfo.color, mistColorInfo.alpha);
            }
            // Per-thread shared vector, filled immediately before it is applied to the body.
            float[] ctv = Stage.getThreadInstance().v;
            // The light is white. mistColor stays 0 unless mist with positive alpha covers the
            // moon's y.
            CtvUtil.fillVectorWithLightAndCover(ctv, 0xff << 16 | 0xff << 8 | 0xff, mistColor, myAlpha);
            myMoon.getBody().setColorTransform(ctv);
        }
    }

    private float computeMoonAlpha()
    {
        float alpha = 1;
        // Samples the sky color at the moon's screen elevation, so the fade depends on the sky
        // right behind the moon.
        float moonElevation = getSkyModel().getMoonScreenElevation();
        
        // sky luminance
        int skyColor = getSkyModel().getSkyColor(moonElevation);
        float lum = ColorUtil.getHumanLuminance(skyColor);
        if (lum < FULL_VISIBLE_SKY_LUMINANCE)
        {

        }
        else if (lum < INVISIBLE_SKY_LUMINANCE)
        {
            // Linear fade between the thresholds, e.g. luminance 0.325 gives 1 - 0.275 / 0.55 =
            // 0.5.
            alpha = 1 - (lum - FULL_VISIBLE_SKY_LUMINANCE)
                    / (INVISIBLE_SKY_LUMINANCE - FULL_VISIBLE_SKY_LUMINANCE);
        }
        else
        {
            alpha = 0;
        }
        return alpha;
    }

    public Moon getMoon()
    {
        return myMoon;
    }

    public void setAtlas(TextureAtlas atlas)
    {
        myMoon.atlas = atlas;
    }
}
