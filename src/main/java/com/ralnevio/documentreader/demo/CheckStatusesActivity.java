package com.ralnevio.documentreader.demo;

import android.os.Bundle;

import com.ralnevio.documentreader.R;

import app.ui.BaseActivity;
import app.ui.binding.RecyclerViewBinding;
import statuses.StatusListHelper;

/** The menu's legend of the verification status icons (the list the results popup shows). */
public final class CheckStatusesActivity extends BaseActivity {
    public RecyclerViewBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        setContentView(binding.rootView);
        setTitle(R.string.MainMenu_Item_Title_VerificationStatuses);
        StatusListHelper.configureList(binding.recyclerView);
    }
}
