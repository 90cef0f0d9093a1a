package rs.lib.color;

/**
 * A colour by hue, saturation and lightness; callers only keep one as scratch.
 */
public class HslColor {
}
