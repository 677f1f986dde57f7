/*
 * Turns an ImageView into a focusable, clickable button whose image is tinted by a color matrix:
 * the pressed filter wins over the focused one, and with neither state the filter is cleared.
 */
package net.dalrezo.android.appbase;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A drawable button with focus-change effect
 *
 */
public class BannerImageButton extends ImageView
{
	public static final String tag = BannerImageButton.class.getSimpleName();

	/**
	 * Each row gives one output channel from the input channels plus an offset, clamped to 0..255.
	 * For example, a white pixel (255,255,255) becomes red 255+60, clamped to 255, green
	 * 153+30=183, and blue 76.5.
	 */
	protected static final ColorFilter dimFilter = 
		new ColorMatrixColorFilter(new float[] {
				1,   0,   0,   0,  60, 
				0, 0.6f,   0,   0,  30,
				0,   0, 0.3f,   0,   0,
				0,   0,   0,   1,   0,
			});
	
	protected static final ColorFilter pressedFilter = 
		new ColorMatrixColorFilter(new float[] {
				1,   0,   0,   0,  120, 
				0, 0.8f,   0,   0,  80,
				0,   0, 0.3f,   0,  20,
				0,   0,   0,   1,   0,
			});
	
	public BannerImageButton(Context context)
	{
		super(context);
		initFocus();
	}

	public BannerImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFocus();
	}

	public BannerImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initFocus();
	}
	
	/**
	 * All three constructors call this, so every inflation path gives a view that takes focus and
	 * clicks.
	 */
	private void initFocus()
	{
        setFocusable(true);
        setClickable(true);
	}

	// Handling the change in focus.
	
	@Override
	protected void drawableStateChanged()
	{
	    super.drawableStateChanged();
	    // This runs on every drawable state change, so the tint follows press and focus without
	    // extra listeners.
	    setColorFilter(isPressed() ? pressedFilter : isFocused() ? dimFilter : null);
	}
}
