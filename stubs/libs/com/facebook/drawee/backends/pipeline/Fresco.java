// Stand-in for Fresco: initialize does nothing (the app shows no Fresco views; the real one fails under Robolectric).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
	public static void initialize(Context context) {
	}
}
