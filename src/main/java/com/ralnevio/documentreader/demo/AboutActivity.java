package com.ralnevio.documentreader.demo;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import java.util.ArrayList;

import app.results.AboutAdapter;
import app.results.LabelItem;
import app.results.PlaceholderItem;
import app.results.TextItem;
import app.results.TitleItem;
import app.ui.AboutLinkListener;
import app.ui.BaseActivity;

/** About the app: its version and what it does, and links to the maker's pages. */
public final class AboutActivity extends BaseActivity {
    public static final int ID = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        setTitle(R.string.MainMenu_Item_Title_AboutTheApp);

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ArrayList items = new ArrayList();
        items.add(new TitleItem(R.string.MainMenu_Item_Title_AboutTheApp));
        items.add(new LabelItem(R.string.strVersionInfo, version));
        items.add(new PlaceholderItem());
        items.add(new TextItem(getString(R.string.strAboutDescription)));

        RecyclerView list = findViewById(R.id.aboutList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AboutAdapter(items));

        findViewById(R.id.facebookBtn).setOnClickListener(new AboutLinkListener(this, 0));
        findViewById(R.id.linkedinBtn).setOnClickListener(new AboutLinkListener(this, 1));
        findViewById(R.id.twitterBtn).setOnClickListener(new AboutLinkListener(this, 2));
        findViewById(R.id.githubBtn).setOnClickListener(new AboutLinkListener(this, 3));
    }
}
