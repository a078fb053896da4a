package com.ralnevio.documentreader.demo;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.ralnevio.documentreader.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.ui.BaseActivity;

/** Shows the remote config the app runs with as indented JSON (Debug settings, dev builds). */
public final class JsonViewerActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.strFirebaseConfig);
        JSONObject json = new JSONObject();
        String text;
        try {
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : FirebaseRemoteConfig.getInstance().getAll().entrySet()) {
                json.put(entry.getKey(), entry.getValue().asString());
            }
            text = json.toString(2);
        } catch (JSONException e) {
            text = e.toString();
        }
        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
