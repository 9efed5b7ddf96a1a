/*
 * Nested holders for resource constants; only StyleableAttrs has a value, an int array of four
 * attribute ids, and the other nested classes are empty.
 */
package app.res;

public final class AppResources {

	public static final class StyleableAttrs {
		// Attribute ids of the styleable
		public static final int[] ids = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003};
	}

	public static final class StringRes {}

	public static final class IdRes {}

	public static final class DrawableRes {}

	public static final class DimenRes {}

	public static final class ColorRes {}

	public static final class AttrRes {}

	public static final class AnimRes {}
}
