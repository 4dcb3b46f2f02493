package com.gardaro.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabSpec run, so that each tab starts its activity. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
