package com.ralnevio.documentreader.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Main menu, About and Verification statuses: the screens the menu opens and the links it gives. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void notStarted() {
        MainActivity.started = false;
    }

    /** Lays the list out and returns the row showing the text. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Intent clicked(Activity activity, View view) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** The page a link opens: the chooser's ACTION_VIEW target. */
    static String link(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        return target.getDataString();
    }

    @Test
    public void menuRowsOpenTheirScreensLinksAndShare() {
        MainActivity.started = true;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = menu.binding.recyclerView;

        assertEquals(SettingsActivity.class.getName(), clicked(menu, row(list, "Settings")).getComponent().getClassName());
        assertEquals(CheckStatusesActivity.class.getName(), clicked(menu, row(list, "Verification statuses")).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clicked(menu, row(list, "About the app")).getComponent().getClassName());
        assertEquals(menu.getString(R.string.linkPrivacy), link(clicked(menu, row(list, "Privacy policy"))));
        assertEquals(menu.getString(R.string.linkRegula), link(clicked(menu, row(list, "Visit the website"))));
        assertEquals(menu.getString(R.string.linkVisitPlayStore), link(clicked(menu, row(list, "View in the store"))));
        assertEquals(menu.getString(R.string.strPipedriveServiceURLAndroid), link(clicked(menu, row(list, "Contact us"))));
        assertEquals(menu.getString(R.string.linkSendFeedback), link(clicked(menu, row(list, "Help center"))));

        // Share: a chooser over plain text carrying the store link.
        Intent chooser = clicked(menu, row(list, "Share the app"));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(menu.getString(R.string.linkPlayStore), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpenedWithoutTheStartReopensTheLauncher() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(InitActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheMakersPages() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(shows(row(about.findViewById(R.id.aboutList), "Version"), version));
        assertEquals(about.getString(R.string.linkFacebook1), link(clicked(about, about.findViewById(R.id.facebookBtn))));
        assertEquals(about.getString(R.string.linkGithub), link(clicked(about, about.findViewById(R.id.githubBtn))));
    }

    @Test
    public void verificationStatusesListsEachStatus() {
        CheckStatusesActivity statuses = Robolectric.buildActivity(CheckStatusesActivity.class).setup().get();
        RecyclerView list = statuses.binding.recyclerView;
        row(list, "Document verification");
        row(list, "Portrait comparison");
        row(list, "Liveness check");
    }
}
