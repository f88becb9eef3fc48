package com.quaroren.gifattrs;

/**
 * Attribute arrays and attribute indexes for the GIF view components.
 */
public final class GifAttributes {

	/**
	 * Each index constant is an offset into its matching attribute array, so entries in an array
	 * must stay in the order the offsets assume. Reordering the array without updating its offsets
	 * makes a TypedArray read return the wrong attribute.
	 */
	public static final class Styleables {
		/**
		 * <p>Attributes for GifTextureView component.</p>
		 *
		 * <ul>
		 * <li>{@link #GifTextureView_gifSource GifTextureView_gifSource}</li>
		 * <li>{@link #GifTextureView_isOpaque GifTextureView_isOpaque}</li>
		 * </ul>
		 */
		public static final int[] GifTextureView = {
			2130772194 , 
			2130772195
			};
		/**
		 * <p>Offset of the gifSource attribute's value in the {@link #GifTextureView} array.
		 */
		public static final int GifTextureView_gifSource = 0x00000000;
		/**
		 * <p>Offset of the isOpaque attribute's value in the {@link #GifTextureView} array.
		 */
		public static final int GifTextureView_isOpaque = 0x00000001;
		/**
		 * <p>Attributes for GifView component.</p>
		 *
		 * <ul>
		 * <li>{@link #GifView_freezesAnimation GifView_freezesAnimation}</li>
		 * </ul>
		 */
		public static final int[] GifView = {
			2130772196
			};
		/**
		 * <p>Offset of the freezesAnimation attribute's value in the {@link #GifView} array.
		 */
		public static final int GifView_freezesAnimation = 0x00000000;
	};
};
