/*
 * Dialog with no title whose only content is an ImageView of the given resource, on a transparent
 * window background so only the image shows. Because it is not cancelable, Back does not close it.
 */
package com.velradex.mirror.pip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * Undecorated dialog showing the given spinner image while the editor applies a filter. It cannot
 * be cancelled by the user: the caller dismisses it when the work is done.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int spinnerResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView spinner = new ImageView(context);
        spinner.setImageResource(spinnerResId);
        setContentView(spinner);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }
}
