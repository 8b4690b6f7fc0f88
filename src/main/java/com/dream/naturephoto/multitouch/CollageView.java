package com.dream.naturephoto.multitouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo view (view_College); it is moved, scaled and turned by CollageTouchListener.
 */
public class CollageView extends ImageView {

    /**
     * Only the inflation constructor exists, so this view can be created from a layout but not
     * from code alone.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
