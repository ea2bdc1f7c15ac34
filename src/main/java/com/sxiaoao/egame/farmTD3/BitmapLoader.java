/*
 * Decodes a drawable resource into a Bitmap through the given context's resources;
 * TNTnew.loadDrawable wraps the result in a BitmapDrawable.
 */
package com.sxiaoao.egame.farmTD3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
    public static Bitmap loadBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
