package com.gardaro.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the framework's own TabActivity run, with its LocalActivityManager. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityParent {
}
