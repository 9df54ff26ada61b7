// Stand-in for the NetworkBench (Tingyun) monitoring agent's call shims: each calls the BitmapFactory method it wraps.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NBSBitmapFactoryInstrumentation {

	public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
		return BitmapFactory.decodeFile(pathName, opts);
	}

	public static Bitmap decodeResource(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}
}
