package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** Stand-in for the zoomable photo view: a small working replacement of the members this app calls (a plain image view). */
public class PhotoView extends AppCompatImageView {
    /**
     * A plain image view; unlike the library's PhotoView, no pinch zoom.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
