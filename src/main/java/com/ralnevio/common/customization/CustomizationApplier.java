package com.ralnevio.common.customization;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The capture screen's custom layer, built from the reader customization's JSON. Each entry of
 * "objects" is a text: {"text", "textColor", "fontSize" (sp), "x" and "y" (0 to 1 across the
 * layer), "back" (true: behind the frame), "tag"}. A text with a tag sends its clicks to the
 * listener, which runs the screen button of that tag (1001 exit, 1002 light, 1003 capture,
 * 1004 change frame, 1005 skip page, 1006 swap camera).
 */
public final class CustomizationApplier {

    private CustomizationApplier() {
    }

    public static void apply(ViewGroup frontLayout, ViewGroup backLayout, JSONObject json, View.OnClickListener listener) {
        JSONArray objects = json.optJSONArray("objects");
        if (objects == null) return;
        for (int i = 0; i < objects.length(); i++) {
            JSONObject item = objects.optJSONObject(i);
            if (item == null) continue;
            ViewGroup parent = item.optBoolean("back") ? backLayout : frontLayout;
            TextView view = new TextView(parent.getContext());
            view.setText(item.optString("text"));
            String color = item.optString("textColor", null);
            if (color != null) {
                try {
                    view.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (item.has("fontSize")) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) item.optDouble("fontSize"));
            int tag = item.optInt("tag", 0);
            if (tag != 0) {
                view.setTag(tag);
                view.setOnClickListener(listener);
            }
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalBias = (float) item.optDouble("x", 0.5);
            params.verticalBias = (float) item.optDouble("y", 0.5);
            parent.addView(view, params);
        }
    }
}
