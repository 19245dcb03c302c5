/*
 * Holds a recycled banner page's image button, stored as its tag.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import android.widget.ImageButton;

/**
 * 图片holder
 */
final class ImageButtonHolder {
	
	ImageButton imageButton;
}
