/*
 * Lists Bluetooth devices in a RecyclerView below a title row, and finds devices in that list. The
 * item list starts with one TitleItem. DeviceItem rows map to view type 3 and are bound through
 * DeviceHolder, which is also given this adapter; other item classes go to plain or Line2 rows.
 * onBindViewHolder passes a Position so each row can be drawn as the top, middle, bottom or only
 * row of its group. getDevices and indexOfDevice read the same list, and setSelectedDevice records
 * a selection while clearing the connected device.
 */
package app.results;

import android.view.ViewGroup;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppHelper;
import app.util2.Candidate;
import java.util.Arrays;
import kotlin.collections.CollectionsKt;
import com.ralnevio.documentreader.R;
import kotlin.jvm.functions.Function1;
import ui.dialog.BaseOptionsAdapter;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BleDeviceAdapter extends BaseOptionsAdapter {
    /**
     * Cleared to null whenever setSelectedDevice runs.
     */
    public BluetoothDevice connectedDevice;
    public BluetoothDevice selectedDevice;
    public final Function1 owner;
    public final Function1 scope;
    public final ArrayList items;

    public BleDeviceAdapter(Function1 connectFragment) {
        this.owner = connectFragment;
        this.scope = null;
        // The list starts with a TitleItem at index 0. That item's view type is -1, so it gets a
        // PlainHolder.
        DocumentReaderHolder[] initialItems = {new TitleItem()};
        this.items = new ArrayList<>(Arrays.asList(initialItems));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        DocumentReaderHolder item = (DocumentReaderHolder) this.items.get(position);
        // TitleItem matches none of these tests and returns -1, which onCreateViewHolder handles
        // like type 1.
        return item instanceof PlaceholderItem ? 2 : item instanceof WhatsNewItem ? 1 : (item instanceof DeviceItem ? 3 : -1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ItemHolder holder = (ItemHolder) viewHolder;
        // Row 0 is the title, so the first device row is at index 1.
        Position position = Position.MIDDLE;
        Position position2 = index == 1 ? Position.TOP : position;
        List list = this.items;
        Position position3 = index == list.size() - 1 ? Position.BOTTOM : position2;
        // Later checks override earlier ones. With [title, A, B, C], index 1 is TOP, 2 is MIDDLE
        // and 3 is BOTTOM. With [title, A], index 1 is both first and last, and the size-2 check
        // makes it SINGLE.
        Position position4 = list.size() == 2 ? Position.SINGLE : position3;
        holder.bind((DocumentReaderHolder) list.get(index), position4);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
        switch (viewType) {
            // The default branch (including the title's -1) and type 1 build the same PlainHolder,
            // which ignores both the item and the Position.
            default:
                com.google.android.gms.internal.clearcut.r1_2 binding1 = com.google.android.gms.internal.clearcut.r1_2.q(from, recyclerView);
                return new PlainHolder(binding1);
            case 1:
                com.google.android.gms.internal.clearcut.r1_2 binding2 = com.google.android.gms.internal.clearcut.r1_2.q(from, recyclerView);
                return new PlainHolder(binding2);
            case 2:
                Candidate tbBinding = Candidate.inflate(from, recyclerView);
                return new Line2Holder(tbBinding);
            case 3:
                View view = from.inflate(R.layout.rv_settings_ble_device_item, recyclerView, false);
                // i2 tracks the id being checked, so the exception at the end names the first
                // missing child. For example, it names R.id.macTxt when the texts and info image
                // exist but the MAC text does not.
                int i2 = R.id.connectedImg;
                ImageView connectedImage = (ImageView) ViewBindings.findChildViewById(view, R.id.connectedImg);
                if (connectedImage != null) {
                    i2 = R.id.deviceNameTxt;
                    TextView deviceNameText = (TextView) ViewBindings.findChildViewById(view, R.id.deviceNameTxt);
                    if (deviceNameText != null) {
                        i2 = R.id.infoImg;
                        ImageView infoImage = (ImageView) ViewBindings.findChildViewById(view, R.id.infoImg);
                        if (infoImage != null) {
                            i2 = R.id.macTxt;
                            TextView macText = (TextView) ViewBindings.findChildViewById(view, R.id.macTxt);
                            if (macText != null) {
                                i2 = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                if (progressBar != null) {
                                    i2 = R.id.right;
                                    ConstraintLayout rightLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.right);
                                    if (rightLayout != null) {
                                        i2 = R.id.wrapper;
                                        ConstraintLayout wrapperLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.wrapper);
                                        if (wrapperLayout != null) {
                                            com.google.android.material.datepicker.d_2 deviceBinding = new com.google.android.material.datepicker.d_2((ConstraintLayout) view, connectedImage, deviceNameText, infoImage, macText, progressBar, rightLayout, wrapperLayout, 2);
                                            return new DeviceHolder(this, deviceBinding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i2));
        }
    }

    /**
     * Returns the BluetoothDevice of each DeviceItem in list order, skipping the title and other
     * rows. The result is empty if there are no device rows.
     */
    public final ArrayList getDevices() {
        ArrayList filteredItems = new ArrayList();
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof DeviceItem) {
                filteredItems.add(item);
            }
        }
        // collectionSizeOrDefault returns the filtered list's size here, so the result is sized
        // exactly; 10 is only the fallback for a non-collection.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(filteredItems, 10));
        iterator = filteredItems.iterator();
        while (iterator.hasNext()) {
            DeviceItem deviceItem = (DeviceItem) iterator.next();
            result.add(deviceItem.device);
        }
        return result;
    }

    /**
     * Returns the adapter position of the first DeviceItem whose device AppHelper.isSameDevice
     * matches. It returns null when the argument is null or nothing matches. The index counts
     * every row, title included, so it is an adapter position and not a position among devices.
     * With [title, A, B] and B matching, the result is 2.
     */
    public final Integer indexOfDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return null;
        } else {
            Iterator iterator = this.items.iterator();
            int index = 0;
            while (true) {
                while (iterator.hasNext()) {
                    DocumentReaderHolder item = (DocumentReaderHolder) iterator.next();
                    // The counter advances for every item, matched or not, before the test, so i
                    // is the current item's index.
                    int i = index++;
                    if (!(item instanceof DeviceItem) || !AppHelper.isSameDevice(((DeviceItem) item).device, bluetoothDevice)) {
                        continue;
                    }
                    return i;
                }
                return null;
            }
        }
    }

    /**
     * Selecting a device forgets any connected device; the list itself is not refreshed here.
     */
    public final void setSelectedDevice(BluetoothDevice bluetoothDevice) {
        this.selectedDevice = bluetoothDevice;
        this.connectedDevice = null;
    }
}
