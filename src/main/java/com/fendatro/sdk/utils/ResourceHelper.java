/*
 * Resolves a dotted reference at run time: "R.drawable.coin_icon" splits into type "drawable" and
 * name "coin_icon", and a reference with fewer than three parts throws.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

public class ResourceHelper {
    /**
     * @param name 形如 "R.drawable.coin_icon"
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
