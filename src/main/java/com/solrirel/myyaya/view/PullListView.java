/*
 * A ListView subclass that adds no behaviour. Its two constructors cover creation in code and
 * inflation from XML with attributes.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
