/*
 * Shows a MenuBuilder as a single-level dropdown anchored to a view, filling a t1_2 popup from a
 * MenuAdapter and registering itself with the menu at construction. show() captures the anchor,
 * registers layout and attach listeners, measures the content width once and caches it until
 * updateAdapter, adds an optional header and displays the list. onDismiss sets dismissed, closes
 * the menu, removes both listeners and forwards to the external dismiss listener. After that,
 * isShowing stays false and show() throws. Submenus open in a separate SubMenuPopupHelper, which
 * takes over the dismiss listener.
 */
package app.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.g1_2;
import androidx.appcompat.widget.t1_2;

import app.view.LayoutDirectionHelper;

import com.ralnevio.documentreader.R;

public final class StandardMenuPopup extends MenuPopup implements PopupWindow.OnDismissListener, View.OnKeyListener {
    /**
     * Both listeners are created once, so the same instances registered in show() can be removed
     * in onDismiss().
     */
    public final GlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(this, 1);
    public final AttachStateChangeListener attachStateListener = new AttachStateChangeListener(this, 1);

    public final Context context;
    public final MenuBuilder menu;
    public final boolean overlapAnchor;
    public final MenuAdapter adapter;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final int popupMaxWidth;
    public final t1_2 popup;
    public PopupWindow.OnDismissListener dismissListener;
    public MenuPresenterCallback presenterCallback;
    /**
     * setAnchorView can replace anchorView at any time. anchorView2 is the copy taken in show()
     * and is used for listener removal and as the submenu anchor, so a later setAnchorView does
     * not change cleanup.
     */
    public View anchorView;
    public View anchorView2;
    /**
     * Held so onDismiss can remove the layout listener; null means no registration is outstanding.
     */
    public ViewTreeObserver viewTreeObserver;
    public boolean dismissed;
    /**
     * contentWidth is valid only while contentMeasured is true. updateAdapter clears the flag so
     * the next show() remeasures.
     */
    public boolean contentMeasured;
    public int contentWidth;
    public boolean showTitle;
    public int dropDownGravity = 0;

    public StandardMenuPopup(int popupStyleAttr, int popupStyleRes, Context context, View anchorView, MenuBuilder menu, boolean overlapAnchor) {
        this.context = context;
        this.menu = menu;
        this.overlapAnchor = overlapAnchor;
        adapter = new MenuAdapter(menu, LayoutInflater.from(context), overlapAnchor, R.layout.abc_popup_menu_item_layout);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        Resources resources = context.getResources();
        // Takes the larger of half the screen width and the preference-dialog dimension. On a 1080
        // px wide screen with a 320 px dimension, the cap is 540.
        popupMaxWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2, resources.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
        this.anchorView = anchorView;
        popup = new t1_2(context, popupStyleAttr, popupStyleRes);
        menu.addMenuPresenter(this, context);
    }

    @Override
    public final boolean isShowing() {
        // Stays false after the first dismissal, whatever the popup itself reports.
        return !this.dismissed && popup.a();
    }

    @Override
    public final void setCallback(MenuPresenterCallback callback) {
        this.presenterCallback = callback;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Ignores close events for other menus. For its own menu, it dismisses first and then
        // informs the callback.
        if (menu != this.menu) {
            return;
        }

        this.dismiss();
        final MenuPresenterCallback callback = this.presenterCallback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean isInlinePopup() {
        return false;
    }

    @Override
    public final void updateAdapter() {
        this.contentMeasured = false;
        final MenuAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDismiss() {
        this.dismissed = true;
        this.menu.close(true);
        final ViewTreeObserver observer = this.viewTreeObserver;
        if (observer != null) {
            // A ViewTreeObserver that is no longer alive throws IllegalStateException when used,
            // so the anchor's current observer is fetched before removing the listener.
            if (!observer.isAlive()) {
                this.viewTreeObserver = this.anchorView2.getViewTreeObserver();
            }

            this.viewTreeObserver.removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.viewTreeObserver = null;
        }

        // dismissed is already true here, so isShowing reports false by the time the external
        // listener runs.
        this.anchorView2.removeOnAttachStateChangeListener(this.attachStateListener);
        final PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the MENU key dismisses and consumes the event; the press and all
        // other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            this.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public final void dismiss() {
        // Guarded by isShowing, so calling it again after dismissal does nothing.
        if (this.isShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public final boolean showSubMenu(SubMenuBuilder subMenu) {
        // A submenu with no visible items is refused, and false is returned.
        if (subMenu.hasVisibleItems()) {
            final SubMenuPopupHelper helper = new SubMenuPopupHelper(
                    popupStyleAttr, popupStyleRes, context,
                    anchorView2, subMenu, overlapAnchor);
            helper.presenterCallback = this.presenterCallback;
            final MenuPresenter presenter = helper.popup;
            if (presenter != null) presenter.setCallback(helper.presenterCallback);

            boolean preserveIconSpacing = MenuPopup.shouldPreserveIconSpacing(subMenu);
            helper.forceShowIcon = preserveIconSpacing;
            final MenuPopup popup = helper.popup;
            if (popup != null) popup.setForceShowIcon(preserveIconSpacing);

            // The dismiss listener moves to the helper and is cleared here, so this popup's
            // onDismiss no longer calls it.
            helper.onDismissListener = dismissListener;
            this.dismissListener = null;
            this.menu.close(false);

            final t1_2 menuPopup = this.popup;
            int horizontalOffset = menuPopup.l;
            int verticalOffset = menuPopup.g();
            // When the drop-down gravity resolves to RIGHT for the anchor's layout direction, the
            // submenu shifts by the anchor width. With Gravity.END, a left-to-right layout, offset
            // 0 and a 200 px anchor, horizontalOffset becomes 200.
            if ((Gravity.getAbsoluteGravity(dropDownGravity, LayoutDirectionHelper.getLayoutDirection(this.anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                horizontalOffset += this.anchorView.getWidth();
            }

            // If tryShow fails, the helper is shown directly with the computed offsets when it has
            // an anchor. Without one, the submenu is not opened and false is returned.
            boolean handled = helper.tryShow();
            if (!handled) {
                if (helper.anchorView == null) {
                    handled = false;
                } else {
                    helper.showPopup(horizontalOffset, verticalOffset, true, true);
                    handled = true;
                }
            }

            if (handled) {
                // onOpenSubMenu is reported only after the submenu was actually shown.
                final MenuPresenterCallback callback = this.presenterCallback;
                if (callback != null) {
                    callback.onOpenSubMenu(subMenu);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public final void setGravity(int gravity) {
        this.dropDownGravity = gravity;
    }

    @Override
    public final void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    @Override
    public final void setHorizontalOffset(int x) {
        this.popup.l = x;
    }

    @Override
    public final void setVerticalOffset(int y) {
        this.popup.n(y);
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public final void show() {
        boolean shown = this.isShowing();
        // If the popup is already showing, this block is skipped and the method returns. A
        // dismissed popup, or one without an anchor, falls through to the exception below.
        if (!shown && !this.dismissed) {
            if (this.anchorView != null) {
                this.anchorView2 = this.anchorView;
                final t1_2 popup = this.popup;
                popup.E.setOnDismissListener(this);
                popup.v = this;
                popup.D = true;
                popup.E.setFocusable(true);

                final View anchorView = this.anchorView2;
                // The layout listener is added only when no observer was held, so the same
                // listener is not registered twice.
                final boolean addGlobalListener = this.viewTreeObserver == null;
                this.viewTreeObserver = this.anchorView2.getViewTreeObserver();
                if (addGlobalListener) {
                    this.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
                }

                anchorView.addOnAttachStateChangeListener(attachStateListener);
                popup.u = anchorView;
                popup.r = dropDownGravity;

                if (!contentMeasured) {
                    // Measurement is capped at popupMaxWidth, so wide items cannot make the popup
                    // wider than that limit.
                    contentWidth = MenuPopup.measureContentWidth(adapter, context, popupMaxWidth);
                    contentMeasured = true;
                }

                popup.r(contentWidth);
                popup.E.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

                Rect epicenterBounds = this.epicenterBounds;
                // Copies the bounds, so later changes to epicenterBounds do not affect the popup.
                popup.C = epicenterBounds != null ? new Rect(epicenterBounds) : null;
                // f() is called here before popup.i is read, and again after the adapter is set.
                popup.f();

                final g1_2 listView = popup.i;
                listView.setOnKeyListener(this);
                // The header is added only when showTitle is on and the menu has a title. It is
                // disabled and added as not selectable, so it cannot be picked as an item.
                if (showTitle && menu.headerTitle != null) {
                    final FrameLayout titleItemView = (FrameLayout)
                            LayoutInflater.from(context)
                                    .inflate(R.layout.abc_popup_menu_header_item_layout, listView, false);
                    final TextView titleView = titleItemView.findViewById(android.R.id.title);
                    if (titleView != null) {
                        titleView.setText(menu.headerTitle);
                    }

                    titleItemView.setEnabled(false);
                    listView.addHeaderView(titleItemView, null, false);
                }

                // Finally show the popup.
                popup.o(adapter);
                popup.f();
                shown = true;
            }
        }

        // shown is false here both when no anchor was set and when the popup was already
        // dismissed.
        if (shown) return;

        throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
    }

    @Override
    public final void onMenuChanged(MenuBuilder builder) {
    }

    @Override
    public final void setForceShowIcon(boolean forceShow) {
        // The flag is stored on the adapter that fills this popup's list.
        this.adapter.forceShowIcon = forceShow;
    }

    @Override
    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public final ListView getListView() {
        // This is the same list view that show() gives the key listener and header.
        return this.popup.i;
    }
}
