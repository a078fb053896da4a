/*
 * Shows the scanning scenarios as a grid, drawing each one's icon, caption and description and
 * highlighting the entry at selectedIndex. Each ImageSpec's name picks the icon and the caption
 * and description strings from resources. Names without a known string fall back to the raw name
 * as caption and the spec's key as description. ScenarioHolder's click handling reads scenarios
 * and updates selectedIndex, so this adapter only renders the state it is given.
 */
package app.results;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import app.remoteconfig.FetchCallback;
import app.result.ImageSpec;

import java.util.ArrayList;
import java.util.List;

public final class ScenarioAdapter extends RecyclerView.Adapter {

    /**
     * Read only when a holder is created, so a newly set listener reaches only holders created
     * after it is set.
     */
    public FetchCallback listener;
    /**
     * Position of the highlighted scenario; it starts at 0, so the first scenario is highlighted
     * until a click moves it.
     */
    public int selectedIndex;
    public final Context context;
    /**
     * Raw list of ImageSpec entries; it may be replaced or set to null, which getItemCount reports
     * as zero rows.
     */
    public List scenarios = new ArrayList<>();

    public ScenarioAdapter(Context context) {
        // Keeps the application context rather than the one passed in; here it only serves
        // resources and strings.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.selectedIndex = 0;
    }

    // Number of scenarios, zero when there is no list
    @Override
    public final int getItemCount() {
        List scenarios = this.scenarios;
        int n = scenarios == null ? 0 : scenarios.size();
        return n;
    }

    // Shows the scenario's icon, name and description, highlighting the selected one
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder item, int n) {
        ScenarioHolder holder = (ScenarioHolder)item;
        String text;
        // The recycler passes n within getItemCount, so get stays in range while the list is
        // unchanged.
        ImageSpec imageSpec = (ImageSpec)scenarios.get(n);
        // A null entry skips binding entirely, so the row keeps whatever its views showed last.
        if (imageSpec != null) {
            int selectedNum = selectedIndex;
            Context adapterContext = context;
            TextView captionText = holder.captionText;
            TextView descText = null;
            // Selection is decided by position alone, so after selectedIndex changes, only rows
            // that are rebound update their highlight.
            boolean selected = n == selectedNum;
            holder.itemView.setSelected(selected);
            Resources rs = adapterContext.getResources();
            // Selected rows use the selected caption color and the scenario description color;
            // other rows use the primary and secondary label colors.
            int color = selected ? R.color.regLabelPrimarySelected : R.color.regLabelPrimary;
            int textColor = rs.getColor(color);
            captionText.setTextColor(textColor);
            Resources descRs = adapterContext.getResources();
            int descColor = selected ? R.color.regLabelScenarioDescription : R.color.regLabelSecondary;
            int n6 = descRs.getColor(descColor);
            descText = holder.descriptionText;
            descText.setTextColor(n6);
            ImageView iconView = holder.iconImage;
            // The icon is made visible (0) first because a recycled row may have had it hidden by
            // the default branch below.
            iconView.setVisibility(0);
            String name = imageSpec.name;
            // Names are matched exactly and case-sensitively, and a null name would make the
            // switch throw. Only seven names have icons, each with a hover variant when selected;
            // for example, Mrz at the selected position shows reg_scenario_mrz_hover.
            switch (name) {
                case "Mrz":
                    int mrzRes = selected ? R.drawable.reg_scenario_mrz_hover : R.drawable.reg_scenario_mrz;
                    iconView.setImageResource(mrzRes);
                    break;
                case "DocType":
                    int dtRes = selected ? R.drawable.reg_scenario_doctype_hover : R.drawable.reg_scenario_doctype;
                    iconView.setImageResource(dtRes);
                    break;
                case "Ocr":
                    int ocrRes = selected ? R.drawable.reg_scenario_ocr_hover : R.drawable.reg_scenario_ocr;
                    iconView.setImageResource(ocrRes);
                    break;
                case "Barcode":
                    int bcRes = selected ? R.drawable.reg_scenario_barcode_hover : R.drawable.reg_scenario_barcode;
                    iconView.setImageResource(bcRes);
                    break;
                case "FullProcess":
                    int fpRes = selected ? R.drawable.reg_scenario_full_hover : R.drawable.reg_scenario_full;
                    iconView.setImageResource(fpRes);
                    break;
                case "CreditCard":
                    int cc = selected ? R.drawable.reg_scenario_bank_card_hover : R.drawable.reg_scenario_bank_card;
                    iconView.setImageResource(cc);
                    break;
                case "FullAuth":
                    int faRes = selected ? R.drawable.reg_scenario_full_auth_hover : R.drawable.reg_scenario_full_auth;
                    iconView.setImageResource(faRes);
                    break;
                default:
                    // Any other name hides the icon with 8 (View.GONE), so Capture or Locate rows
                    // collapse the icon's space.
                    iconView.setVisibility(8);
            }
            // The raw name is the caption fallback, so a spec named Custom is captioned Custom.
            text = name;
            // Caption strings exist for nineteen names, more than the seven with icons, so names
            // such as MrzOrOcr get a resource caption but no icon.
            switch (name) {
                case "MrzOrBarcode":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrBarcode);
                    break;
                case "MrzAndLocate":
                    text = adapterContext.getString(R.string.strScenarioNameMrzAndLocate);
                    break;
                case "MrzOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrOcr);
                    break;
                case "MrzOrBarcodeOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrBarcodeOrOcr);
                    break;
                case "MrzOrLocate":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrLocate);
                    break;
                case "Capture":
                    text = adapterContext.getString(R.string.strScenarioNameCapture);
                    break;
                case "DocType":
                    text = adapterContext.getString(R.string.strScenarioNameDocType);
                    break;
                case "Mrz":
                    text = adapterContext.getString(R.string.strScenarioNameMrz);
                    break;
                case "Locate":
                    text = adapterContext.getString(R.string.strScenarioNameLocate);
                    break;
                case "Ocr":
                    text = adapterContext.getString(R.string.strScenarioNameOcr);
                    break;
                case "OcrFree":
                    text = adapterContext.getString(R.string.strScenarioNameOcrFree);
                    break;
                case "Barcode":
                    text = adapterContext.getString(R.string.strScenarioNameBarcode);
                    break;
                case "FullProcess":
                    text = adapterContext.getString(R.string.strScenarioNameFullProcess);
                    break;
                case "CreditCard":
                    text = adapterContext.getString(R.string.strScenarioNameCreditCard);
                    break;
                case "RusStamp":
                    text = adapterContext.getString(R.string.strScenarioNameRusStamp);
                    break;
                case "BarcodeAndLocate":
                    text = adapterContext.getString(R.string.strScenarioNameBarcodeAndLocate);
                    break;
                case "LocateVisual_And_MrzOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameLocateVisual_And_MrzOrOcr);
                    break;
                case "FullAuth":
                    text = adapterContext.getString(R.string.strScenarioNameFullAuth);
                    break;
                case "Id3Rus":
                    text = adapterContext.getString(R.string.strScenarioNameId3Rus);
                    break;
            }
            // For an unselected spec named Barcode, this sets the caption from
            // strScenarioNameBarcode after the icon was set to reg_scenario_barcode.
            captionText.setText(text);
            // This switch reuses text, but unlike the caption switch it has a default, so every
            // name gets a fresh value and unknown names show imageSpec.key.
            switch (name) {
                case "MrzOrBarcode":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrBarcodeDesc);
                    break;
                case "MrzAndLocate":
                    text = adapterContext.getString(R.string.strScenarioNameMrzAndLocateDesc);
                    break;
                case "MrzOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrOcrDesc);
                    break;
                case "MrzOrBarcodeOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrBarcodeOrOcrDesc);
                    break;
                case "MrzOrLocate":
                    text = adapterContext.getString(R.string.strScenarioNameMrzOrLocateDesc);
                    break;
                case "Capture":
                    text = adapterContext.getString(R.string.strScenarioNameCaptureDesc);
                    break;
                case "DocType":
                    text = adapterContext.getString(R.string.strScenarioNameDocTypeDesc);
                    break;
                case "Mrz":
                    text = adapterContext.getString(R.string.strScenarioNameMrzDesc);
                    break;
                case "Locate":
                    text = adapterContext.getString(R.string.strScenarioNameLocateDesc);
                    break;
                case "Ocr":
                    text = adapterContext.getString(R.string.strScenarioNameOcrDesc);
                    break;
                case "OcrFree":
                    text = adapterContext.getString(R.string.strScenarioNameOcrFreeDesc);
                    break;
                case "Barcode":
                    text = adapterContext.getString(R.string.strScenarioNameBarcodeDesc);
                    break;
                case "FullProcess":
                    text = adapterContext.getString(R.string.strScenarioNameFullProcessDesc);
                    break;
                case "CreditCard":
                    text = adapterContext.getString(R.string.strScenarioNameCreditCardDesc);
                    break;
                case "RusStamp":
                    text = adapterContext.getString(R.string.strScenarioNameRusStampDesc);
                    break;
                case "BarcodeAndLocate":
                    text = adapterContext.getString(R.string.strScenarioNameBarcodeAndLocateDesc);
                    break;
                case "LocateVisual_And_MrzOrOcr":
                    text = adapterContext.getString(R.string.strScenarioNameLocateVisual_And_MrzOrOcrDesc);
                    break;
                case "FullAuth":
                    text = adapterContext.getString(R.string.strScenarioNameFullAuthDesc);
                    break;
                case "Id3Rus":
                    text = adapterContext.getString(R.string.strScenarioNameId3RusDesc);
                    break;
                default:
                    text = imageSpec.key;
            }
            // For Barcode, the description comes from strScenarioNameBarcodeDesc.
            descText.setText(text);
            // Asks for a new layout pass so the caption is remeasured after its text and color
            // change.
            captionText.requestLayout();
        }
    }

    // Inflates a scenario grid item wired to the click listener
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int n) {
        Context adapterContext = recyclerView.getContext();
        // Inflation uses the parent's context, so the item takes the hosting view's theme rather
        // than the stored application context.
        LayoutInflater inflater = LayoutInflater.from(adapterContext);
        int vhLayout = R.layout.main_scenario_grid_item;
        // Inflated with attachToRoot false, so the recycler attaches the item itself while the
        // parent's layout params still apply.
        ViewGroup mgItem = (ViewGroup)inflater.inflate(vhLayout, recyclerView, false);
        FetchCallback listener = this.listener;
        // The holder registers itself as the item's click listener and forwards clicks through
        // this callback.
        return new ScenarioHolder(mgItem, listener);
    }
}
