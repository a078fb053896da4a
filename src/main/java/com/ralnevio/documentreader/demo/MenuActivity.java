/*
 * Builds the main menu screen once the base class's create handling succeeds. It inflates a
 * RecyclerView layout, fills one list with section titles, action rows and spacer rows, and hands
 * that list to an ItemAdapter. A single Wrapper holds the list in its extra field, and every
 * MenuClickListener is built with that same wrapper. Any selected options-menu item runs back
 * navigation.
 */
package com.ralnevio.documentreader.demo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.billing.RegPaidFeaturesActivity;

import java.util.ArrayList;
import java.util.List;

import regula.face.Wrapper;
import app.menu2.MenuClickListener;
import app.results.ActionItem;
import app.results.ItemAdapter;
import app.results.PlaceholderItem;
import app.results.Position;
import app.results.TitleItem;
import app.results.WhatsNewItem;
import app.ui.ReadyAction;
import app.ui.binding.RecyclerViewBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MenuActivity extends RegPaidFeaturesActivity {
    /**
     * Invoked only at the very end of a successful onCreate, after the adapter is attached to the
     * RecyclerView.
     */
    public final ReadyAction onReady = ReadyAction.INSTANCE;
    /**
     * Assigned in onCreate before any use; stays null when handleCreate leaves initialized false,
     * because onCreate returns before inflating.
     */
    public RecyclerViewBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        // handleCreate does the base class's create work; if it leaves initialized false, no
        // content view, list or adapter is set up here.
        handleCreate(bundle);
        if (!initialized) {
            return;
        }
        RecyclerViewBinding inflatedBinding = RecyclerViewBinding.inflate(getLayoutInflater(), null);
        this.binding = inflatedBinding;
        setContentView(inflatedBinding.rootView);
        setTitle(getString(R.string.MainMenu_Title));
        // The list lives in wrapper.extra, which is held untyped, hence the List cast on every
        // add; each MenuClickListener receives this same wrapper plus its own int argument.
        Wrapper wrapper = new Wrapper(this);
        // Each section opens with a TitleItem. Inside a section the first row has Position TOP,
        // middle rows null and the last BOTTOM, with a PlaceholderItem between rows. A one-row
        // section, such as Legal, uses SINGLE.
        wrapper.extra = new ArrayList();
        ((List)wrapper.extra).add(new TitleItem(R.string.MainMenu_Section_Title_General));
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_Settings, R.drawable.reg_icon_settings, Position.TOP, true, new MenuClickListener(wrapper, 5)));
        ((List)wrapper.extra).add(new PlaceholderItem());
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_VerificationStatuses, R.drawable.reg_icon_pocket, null, true, new MenuClickListener(wrapper, 6), 4));
        ((List)wrapper.extra).add(new PlaceholderItem());
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_AboutTheApp, R.drawable.reg_icon_about, null, true, new MenuClickListener(wrapper, 7), 4));
        ((List)wrapper.extra).add(new PlaceholderItem());
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_ShareTheApp, R.drawable.reg_icon_share, Position.BOTTOM, false, new MenuClickListener(wrapper, 8), 8));
        ((List)wrapper.extra).add(new TitleItem(R.string.strGetInTouch));
        ((List)wrapper.extra).add(new ActionItem(R.string.strContactUs, R.drawable.reg_icon_contact, Position.TOP, false, new MenuClickListener(wrapper, 3), 8));
        ((List)wrapper.extra).add(new PlaceholderItem());
        ((List)wrapper.extra).add(new ActionItem(R.string.strHelpCenter, R.drawable.reg_icon_send, Position.BOTTOM, false, new MenuClickListener(wrapper, 4), 8));
        ((List)wrapper.extra).add(new TitleItem(R.string.strLearnMore));
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_VisitTheWebsite, R.drawable.reg_icon_globe, Position.TOP, false, new MenuClickListener(wrapper, 1), 8));
        ((List)wrapper.extra).add(new PlaceholderItem());
        ((List)wrapper.extra).add(new ActionItem(R.string.strViewOnGooglePlay, R.drawable.reg_icon_store, Position.BOTTOM, false, new MenuClickListener(wrapper, 2), 8));
        ((List)wrapper.extra).add(new TitleItem(R.string.MainMenu_Section_Title_Legal));
        ((List)wrapper.extra).add(new ActionItem(R.string.MainMenu_Item_Title_PrivacyPolicy, R.drawable.reg_icon_file_text, Position.SINGLE, false, new MenuClickListener(wrapper, 0), 8));
        ((List)wrapper.extra).add(new WhatsNewItem());
        // Read back only after the last add, so the adapter gets the complete list ending with the
        // WhatsNewItem.
        List items = (List)wrapper.extra;
        RecyclerViewBinding recyclerViewBinding = this.binding;
        if (recyclerViewBinding != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the rows are not laid
            // out in reverse.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
            recyclerViewBinding.recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerViewBinding recyclerViewBinding2 = this.binding;
            if (recyclerViewBinding2 != null) {
                RecyclerView recyclerView = recyclerViewBinding2.recyclerView;
                recyclerView.setAdapter(new ItemAdapter(items));
                this.onReady.invoke();
                return;
            }
            // Reached only when binding is null: the Kotlin helper throws
            // UninitializedPropertyAccessException naming the property, so the following throw
            // null never runs.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // checkNotNullParameter throws if the item is null; after that every item, not only Up,
        // triggers onBackPressed before the base handling.
        Intrinsics.checkNotNullParameter(menuItem, "item");
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
}
