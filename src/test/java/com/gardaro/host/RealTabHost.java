package com.gardaro.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run, so that MainActivity gets its tabs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
