package com.SelreTro.quickview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout that wraps a map view. TimerService only declares a field of this type.
 */
public class MapWrapperLayout extends FrameLayout {

    public MapWrapperLayout(Context context) {
        super(context);
    }
}
