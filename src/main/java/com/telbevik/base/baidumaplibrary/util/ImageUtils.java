/*
 * Maps an image path to one of three bundled drawables and decodes it into a Bitmap. initImage
 * must run first to fill the lookup table; before that the table is empty and getImage returns
 * null. getImage picks a name through substring tests and keeps it in a field between calls.
 */
package com.telbevik.base.baidumaplibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.telbevik.base.baidumaplibrary.baidumap.R;

import java.util.HashMap;

public class ImageUtils {
    /**
     * name survives between calls, so a path matching none of the tests reuses the name picked by
     * the previous call.
     */
    String name;
    HashMap<String, Integer> map = new HashMap<>();

    public void initImage() {
        name = "";
        map.put("start_position", R.drawable.start_position);
        map.put("destination_position", R.drawable.destination_position);
        map.put("rider_position", R.drawable.rider_position);
    }


    public Bitmap getImage(Context context, String imagePath) {

        // The tests run in order and a later match overwrites the earlier one, so a path
        // containing "rider_position" always ends as rider_position. marker_black_ and marker_red_
        // names never appear in the table, so they lead to null.
        if (imagePath.contains("marker_black_")) {
            String strArr[] = imagePath.split("marker_black_");
            name = "marker_black_" + strArr[1].substring(0, 1);
        }

        if (imagePath.contains("marker_red_")) {
            String strArr[] = imagePath.split("marker_red_");
            name = "marker_red_" + strArr[1].substring(0, 1);
        }

        if (imagePath.contains("start_position")) {
            name = "start_position";

        }

        if (imagePath.contains("destination_position")) {
            name = "destination_position";
        }

        if (imagePath.contains("rider_position")) {
            name = "rider_position";
        }

        // Empty only before any path has matched since initImage; then null is returned instead of
        // a bitmap, as it is for a name with no bundled drawable.
        if (TextUtils.isEmpty(name) || !map.containsKey(name)) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), map.get(name));
    }

}
