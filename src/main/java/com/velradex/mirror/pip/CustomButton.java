/*
 * A Button subclass with only the constructor that layout inflation calls, so it behaves exactly
 * like Button.
 */
package com.velradex.mirror.pip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The editor's panel buttons (sticker categories and the like), bound from the layout by id.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
