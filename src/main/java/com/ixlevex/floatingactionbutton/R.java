package com.ixlevex.floatingactionbutton;

public final class R {
	public static final class attr {
		/** 
		 Drawable to place in the FAB
  
*/
		public static final int drawable = 0x7f010028;
		/** 
  Color of the shadow
  
*/
		public static final int shadowColor = 0x7f01002c;
		/** 
  How much shadow to cast on the x-axis
  
*/
		public static final int shadowDx = 0x7f01002a;
		/** 
  How much shadow to cast on the y-axis
  
*/
		public static final int shadowDy = 0x7f01002b;
		/** 
  Size of the shadow
  
*/
		public static final int shadowRadius = 0x7f010029;
	}

	public static final class styleable {
		/** 
  Defines the static set of attributes that can be assigned to the FAB view.
  <p>
  Includes the following attributes:</p>
  
  <table>
  <colgroup align="left" />
  <tr><th>Attribute</th></tr>
  
  <tr><td><code>{@link android.R.attr#color}</code></td></tr>
  <tr><td><code>{@link com.ixlevex.floatingactionbutton.R.attr#drawable}</code></td></tr>
  <tr><td><code>{@link com.ixlevex.floatingactionbutton.R.attr#shadowRadius}</code></td></tr>
  <tr><td><code>{@link com.ixlevex.floatingactionbutton.R.attr#shadowDx}</code></td></tr>
  <tr><td><code>{@link com.ixlevex.floatingactionbutton.R.attr#shadowDy}</code></td></tr>
  <tr><td><code>{@link com.ixlevex.floatingactionbutton.R.attr#shadowColor}</code></td></tr>
  </table>
  
  @see android.content.res.Resources.Theme#obtainStyledAttributes(AttributeSet, int[], int, int)
  @see #FloatingActionButton_android_color
  @see #FloatingActionButton_drawable
  @see #FloatingActionButton_shadowRadius
  @see #FloatingActionButton_shadowDx
  @see #FloatingActionButton_shadowDy
  @see #FloatingActionButton_shadowColor
 */
		public static final int[] FloatingActionButton = {
			0x010101a5, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
		};
		/** 
  <p>This symbol is the offset where the {@link com.ixlevex.floatingactionbutton.R.attr#drawable}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
  @attr name com.ixlevex.floatingactionbutton:drawable
*/
		public static final int FloatingActionButton_drawable = 1;
		/** 
  <p>This symbol is the offset where the {@link com.ixlevex.floatingactionbutton.R.attr#shadowColor}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
  @attr name com.ixlevex.floatingactionbutton:shadowColor
*/
		public static final int FloatingActionButton_shadowColor = 5;
		/** 
  <p>This symbol is the offset where the {@link com.ixlevex.floatingactionbutton.R.attr#shadowDx}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
  @attr name com.ixlevex.floatingactionbutton:shadowDx
*/
		public static final int FloatingActionButton_shadowDx = 3;
		/** 
  <p>This symbol is the offset where the {@link com.ixlevex.floatingactionbutton.R.attr#shadowDy}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
  @attr name com.ixlevex.floatingactionbutton:shadowDy
*/
		public static final int FloatingActionButton_shadowDy = 4;
		/** 
  <p>This symbol is the offset where the {@link com.ixlevex.floatingactionbutton.R.attr#shadowRadius}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
  @attr name com.ixlevex.floatingactionbutton:shadowRadius
*/
		public static final int FloatingActionButton_shadowRadius = 2;
		/** 
  <p>This symbol is the offset where the {@link android.R.attr#color}
  attribute's value can be found in the {@link #FloatingActionButton} array.
  
  
   @attr name android:color
  
*/
		public static final int FloatingActionButton_android_color = 0;
	}
}
