/*
 * Turns a display tree into text by a depth-first walk: each object gets a line with its class,
 * name, position and size, alpha only when not 1 and a hidden mark, then its children follow one
 * level deeper, two spaces per level.
 */
package rs.lib.display;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * Prints a display tree, a line per object indented by depth.
 */
public class DisplayTrace {
	public static String format(DisplayObject root) {
		StringBuilder sb = new StringBuilder();
		append(sb, root, 0);
		return sb.toString();
	}

	private static void append(StringBuilder sb, DisplayObject d, int depth) {
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(d.getClass().getSimpleName());
		if (d.name != null) sb.append(" \"").append(d.name).append('"');
		sb.append(" x=").append(d.getX()).append(" y=").append(d.getY());
		sb.append(" w=").append(d.getWidth()).append(" h=").append(d.getHeight());
		if (d.getAlpha() != 1) sb.append(" alpha=").append(d.getAlpha());
		if (!d.isVisible()) sb.append(" hidden");
		sb.append('\n');
		if (d instanceof DisplayObjectContainer) {
			DisplayObjectContainer c = (DisplayObjectContainer) d;
			for (int i = 0; i < c.children.size(); i++) append(sb, c.children.get(i), depth + 1);
		}
	}
}
