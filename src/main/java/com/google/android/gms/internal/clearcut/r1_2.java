package com.google.android.gms.internal.clearcut;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;

import com.ralnevio.documentreader.R;

import app.results.ScanResultsListener;

/**
 * The app's own class of several roles (not a Play services class): the view binding of the
 * blank list row, whose root is h; kind 23, the selection mode of the saved scans (screen h),
 * whose end the screen is told of.
 */
public final class r1_2 implements ActionMode.Callback {
    public final Object h;
    public final int kind;

    public r1_2(Object h) {
        this(h, 0);
    }

    public r1_2(Object h, int kind) {
        this.h = h;
        this.kind = kind;
    }

    public static r1_2 q(LayoutInflater inflater, ViewGroup parent) {
        return new r1_2(inflater.inflate(R.layout.rv_blank_item, parent, false));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((ScanResultsListener) h).finishDeleteMode();
    }
}
