/*
 * Turns a list of recognition pages into a flat RecyclerView list of result rows. Each page gets a
 * header Session. A page that has elements and whose result is not 1 also gets one child Session
 * per element, carrying a ScanState that pairs the page with that element. getItemViewType derives
 * an integer view type from the page type, the element's diagnose value and its images;
 * onCreateViewHolder inflates the layout for that integer, and onBindViewHolder fills the holder
 * by checking its class. Graphic rows look up a page image in the current document through
 * findField, decode it and outline element areas on it, green for a positive status value and red
 * otherwise.
 */
package app.results;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.utils.DocReaderBitmap;
import com.ralnevio.documentreader.demo.MainApplication;

import app.document.ActionClickListener;
import app.recognition.parse.BaseElement;
import app.recognition.parse.ElementItem;
import app.recognition.parse.FieldItem;
import app.recognition.parse.GraphicsElement;
import app.recognition.parse.PercentItem;
import app.recognition.parse.RecognitionPage;
import app.recognition.parse.RectListItem;
import app.result.BoundsRect;
import app.result.DocumentField;
import app.result.DocumentImage;
import app.util.SdkUtils;
import app.util3.ScanUtils;
import collection.ItemCollection;
import dialogs.ImageViewerDialog;
import app.camera.DocumentUtils;
import image.DocImage;
import imageviewer.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ResultsAdapter3 extends RecyclerView.Adapter {
    /**
     * Supplies strings, colours, display metrics and the dialog host. The header title and
     * setElementText fall back to raw numbers when it is null, while the other binding steps call
     * it directly and so need it set.
     */
    public final Context context;
    /**
     * Rows in display order: each page's header Session followed directly by its element Sessions.
     * A RecyclerView position is an index into this list.
     */
    public final ArrayList items;
    /**
     * Receives one DocImage per page, in page order, built from the header Session's last value
     * and the page index.
     */
    public final ItemCollection sections;

    /**
     * Expects a list of RecognitionPage objects; any other element type fails at the cast in the
     * loop. A header is added before its children, so the first child's position directly follows
     * its header's.
     */
    public ResultsAdapter3(Context context, List list) {
        super();
        this.context = context;
        this.items = new ArrayList();
        this.sections = new ItemCollection(5);
        for (RecognitionPage parse : (List<RecognitionPage>) list) {
            Session item = new Session(parse);
            this.items.add(item);
            // A page with result 1 counts as active: its header arrow is left unrotated and no
            // child rows are added for it.
            item.active = (parse.result == 1);
            this.sections.items.add(new DocImage(item.last, parse.pageIndex));
            // An empty page sets state 0 on its header. onBindViewHolder shows the header arrow
            // only for state 1, so empty pages show no arrow.
            if (parse.list.isEmpty()) {
                item.state = 0;
            } else if (!item.active) {
                for (BaseElement element : (ArrayList<BaseElement>) parse.list) {
                    // In release builds, elements of type 15 are left out. Every other element
                    // becomes a child row whose Session carries the page index, the page type and
                    // a ScanState of page and element.
                    if (!(MainApplication.isReleaseBuild() && element.elementType == 15)) {
                        this.items.add(new Session(parse.pageIndex, parse.type, new ScanState(parse, element)));
                    }
                }
            }
        }
    }

    // Picks the graphic view type of the element and the areas to mark on its image
    public static Session createItem(RecognitionPage parse, BaseElement parseResult) {
        int viewType;
        // A null page yields null instead of a Session.
        if (parse == null) {
            return null;
        }
        int type = parse.type;
        List list = null;
        // Example: a page of type 64 whose FieldItem has lightType 128 gets 100103006, which
        // setItemImage turns into a lookup with light value 128. With lightType 8 it gets
        // 100103007 and light 24, and with an unlisted lightType it gets 100103005 and light 6.
        switch (type) {
            case 1:
                viewType = 100103006;
                // Each branch casts the element to the subclass it expects, so the element must
                // match the page type or the cast throws ClassCastException.
                list = Collections.singletonList(((ElementItem) parseResult).elementRect);
                break;
            case 2:
                viewType = 100103007;
                list = Collections.singletonList(((ElementItem) parseResult).elementRect);
                break;
            case 64:
                FieldItem item = (FieldItem) parseResult;
                switch (item.lightType) {
                    case 8:
                    case 16:
                    case 24:
                        viewType = 100103007;
                        break;
                    case 128:
                        viewType = 100103006;
                        break;
                    case 16777216:
                        viewType = 100103007;
                        break;
                    default:
                        viewType = 100103005;
                        break;
                }
                list = Collections.singletonList(item.fieldRect);
                break;
            case 128:
                viewType = 100103005;
                list = Collections.singletonList(((GraphicsElement) parseResult).area);
                break;
            case 512:
            case 4194304:
            case 8388608:
                viewType = 100103005;
                list = Collections.singletonList(((ElementItem) parseResult).elementRect);
                break;
            case 8192:
            case 65536:
                viewType = 100103005;
                list = Collections.singletonList(((ElementItem) parseResult).elementRect);
                break;
            // Unlisted page types keep a null area list, so drawBoundingBoxes returns the page
            // image without outlines.
            default:
                viewType = 100103005;
                break;
        }
        // The Session holds the page index, the graphic type, the area list and the page result
        // for setItemImage to read.
        return new Session(parse.pageIndex, viewType, list, parse.result);
    }

    /**
     * Treats an element as having nothing to diagnose when it is null, when its diagnose value is
     * 0, 1 or 151, or when isDiagnoseType accepts its element type. getItemViewType and the bind
     * steps use it to pick a plainer row or hide the diagnose text. Example: diagnose 5 with
     * element type 3 is not empty, while diagnose 151 is.
     */
    public static boolean isEmptyElement(BaseElement baseElement) {
        if (baseElement == null) {
            return true;
        }
        int i = baseElement.diagnose;
        if (i == 0 || i == 1 || i == 151) {
            return true;
        }
        return isDiagnoseType(baseElement);
    }

    /**
     * Returns true only for element types 14, 15, 16, 19, 20, 29, 30 and 31, several of which
     * setElementText labels as portrait comparisons. Null counts as false. As a result,
     * isEmptyElement reports these types as empty whatever their diagnose value.
     */
    public static boolean isDiagnoseType(BaseElement baseElement) {
        if (baseElement == null) {
            return false;
        }
        int i = baseElement.elementType;
        return i == 14 || i == 15 || i == 16 || i == 19 || i == 20 || i == 29 || i == 30 || i == 31;
    }

    /**
     * Hides the icon (visibility 8, GONE) for a null element, or for element type -1 when the
     * element is not a FieldItem. Otherwise it shows the check icon ScanUtils picks from the
     * element's status, so a FieldItem always gets an icon.
     */
    public static void setElementIcon(ImageView imageView, BaseElement baseElement) {
        if (baseElement == null || (baseElement.elementType == -1 && !(baseElement instanceof FieldItem))) {
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            imageView.setImageResource(ScanUtils.getCheckIconForValue(baseElement.status));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: a child of a page of type 4 whose PercentItem has an etalon image that re-encodes
     * gives 3, an ElementViewHolder. With no etalon but diagnose 5, it gives 2, a DiagnosisHolder.
     * With neither, it gives 7, a plain BaseElementHolder.
     */
    @Override
    public final int getItemViewType(int i) {
        Session session = (Session) this.items.get(i);
        // Fixed sessions return their state as the view type. The constructor sets 0 for empty
        // pages, and onCreateViewHolder builds a GroupViewHolder for both 0 and 1.
        if (session.fixed) {
            return session.state;
        }
        int i3 = session.last;
        // graphic rows use their graphic type as view type
        if (i3 == 100103005 || i3 == 100103006 || i3 == 100103007) {
            return i3;
        }
        // The switch treats owner as a ScanState and, for some page types, its element as a
        // PercentItem. A mismatch throws ClassCastException.
        Object obj = session.owner;
        switch (i3) {
            case 1:
            case 2:
            case 512:
            case 8192:
            case 65536:
            case 4194304:
            case 8388608:
                // These page types show a diagnose row (8) when isEmptyElement is false. Otherwise
                // they show an image row (9) when the element is an ElementItem with a rectangle,
                // and otherwise a plain row (7).
                ScanState scanState = (ScanState) obj;
                if (!isEmptyElement(scanState.settings)) {
                    return 8;
                }
                BaseElement baseElement = scanState.settings;
                if ((baseElement instanceof ElementItem) && ((ElementItem) baseElement).elementRect != null) {
                    return 9;
                }
                return 7;
            // These page types carry a PercentItem, cast without a check. A usable etalon image
            // moves the row to the image-pattern layout (3) before the diagnose value is even
            // looked at.
            case 4:
            case 32:
            case 1024:
            case 32768:
            case 524288:
            case 2097152:
                BaseElement baseElement2 = ((ScanState) obj).settings;
                DocReaderBitmap etalon = ((PercentItem) baseElement2).etalonImage;
                // The etalon counts only if it exists and can be re-encoded as JPEG at quality 50.
                if (etalon != null && etalon.recompress(Bitmap.CompressFormat.JPEG, 50) != null) {
                    return 3;
                }
                if (!isEmptyElement(baseElement2)) {
                    return 2;
                }
                return 7;
            // Page types 16, 64 and 128 each have one fixed layout: 6 for RectListItem rows, 10
            // for FieldItem OCR rows and 5 for GraphicsElement rows, matching the casts in
            // onBindViewHolder.
            case 16:
                return 6;
            case 64:
                return 10;
            case 128:
                return 5;
            default:
                return 7;
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, testing the classes in a
     * fixed order. Each branch fills its views and returns, so a holder is filled by the first
     * branch whose check it passes.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int i3;
        String string3;
        String string5;
        Session session = (Session) this.items.get(i);
        if (viewHolder instanceof GroupViewHolder) {
            Context context3 = this.context;
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            // Header rows own their RecognitionPage: the icon follows the page result and the
            // title follows the page type.
            RecognitionPage page = (RecognitionPage) session.owner;
            int checkIconForValue = ScanUtils.getCheckIconForValue(page.result);
            groupViewHolder.resultGroupIcon.setImageResource(checkIconForValue);
            Object[] strArr = new Object[1];
            // Without a context the title is the bare page type number, e.g. "4096".
            if (context3 == null) {
                string5 = String.valueOf(page.type);
            } else {
                switch (page.type) {
                    case 0:
                        string5 = context3.getString(R.string.TCT_Unknown);
                        break;
                    case 1:
                        string5 = context3.getString(R.string.strUVLuminescence);
                        break;
                    case 2:
                        string5 = context3.getString(R.string.strIRB900);
                        break;
                    case 4:
                        string5 = context3.getString(R.string.strImagePattern);
                        break;
                    case 8:
                        string5 = context3.getString(R.string.strAxialProtection);
                        break;
                    case 16:
                        string5 = context3.getString(R.string.strUVFibers);
                        break;
                    case 32:
                        string5 = context3.getString(R.string.strIRVis);
                        break;
                    case 64:
                        string5 = context3.getString(R.string.strSecurityText);
                        break;
                    case 128:
                        string5 = context3.getString(R.string.strIPI);
                        break;
                    case 512:
                        string5 = context3.getString(R.string.strPhotoEmbedType);
                        break;
                    case 1024:
                        string5 = context3.getString(R.string.strOVICheck);
                        break;
                    case 4096:
                        string5 = context3.getString(R.string.strHolograms);
                        break;
                    case 8192:
                        string5 = context3.getString(R.string.strPhotoArea);
                        break;
                    case 32768:
                        string5 = context3.getString(R.string.strPortraitComparison);
                        break;
                    case 65536:
                        string5 = context3.getString(R.string.strBarcodeFormatCheck);
                        break;
                    case 524288:
                        string5 = context3.getString(R.string.strHologramDetection);
                        break;
                    case 2097152:
                        string5 = context3.getString(R.string.strLiveness);
                        break;
                    case 4194304:
                        string5 = context3.getString(R.string.strExtendedOCRCheck);
                        break;
                    case 8388608:
                        string5 = context3.getString(R.string.strExtendedMRZCheck);
                        break;
                    case 16777216:
                        string5 = context3.getString(R.string.strEncryptedIPI);
                        break;
                    case Integer.MIN_VALUE:
                        string5 = context3.getString(R.string.strStatus);
                        break;
                    default:
                        // Unlisted types get the authentication label, a space, the number and a
                        // trailing line separator from %n; type 3, for example, gives the label, 3
                        // and a newline.
                        string5 = String.format("%s %d%n", context3.getString(R.string.strAuthentification), Integer.valueOf(page.type));
                        break;
                }
            }
            strArr[0] = string5;
            groupViewHolder.groupTitle.setText(String.format("%s", strArr));
            // The arrow is visible only for state 1. It stays unrotated for active pages and is
            // turned 90 degrees otherwise.
            groupViewHolder.arrow.setVisibility(session.state == 1 ? 0 : 8);
            groupViewHolder.arrow.setRotation(session.active ? 0.0f : 90.0f);
            groupViewHolder.authGroupParent.setOnClickListener(new ItemClickListener(this, i, 0));
            return;
        }
        Object obj = session.owner;
        // Only ScanState owners yield a value here; the ResultRowViewHolder branch later reads the
        // page from this variable.
        ScanState scanState = obj instanceof ScanState ? (ScanState) obj : null;
        // Expansion here follows scanState.enabled. When it is true the arrow is unrotated and the
        // diagnose layout hidden; otherwise the arrow is turned 90 degrees and the layout shown.
        if (viewHolder instanceof DiagnosisHolder) {
            DiagnosisHolder diagnosisHolder = (DiagnosisHolder) viewHolder;
            Context context4 = this.context;
            ScanState scanState2 = (ScanState) session.owner;
            setElementText(diagnosisHolder.typeText, scanState2.settings);
            BaseElement baseElement = scanState2.settings;
            diagnosisHolder.diagnosisTypeText.setText(baseElement.getText(context4));
            setElementIcon(diagnosisHolder.statusImage, baseElement);
            // Rotation and visibility are set from enabled on every bind, so a recycled holder
            // shows the state of its new row.
            diagnosisHolder.arrowImage.setRotation(scanState2.enabled ? 0.0f : 90.0f);
            diagnosisHolder.rootLayout.setVisibility(scanState2.enabled ? 8 : 0);
            diagnosisHolder.typeLayout.setOnClickListener(new RowClickListener(this, i, diagnosisHolder, 0));
            // For the image variant, the graphic area is shown only when the element status is not
            // 1. createItem and setItemImage then draw the element's area on the page image.
            if (viewHolder instanceof GraphicResultHolder) {
                GraphicResultHolder graphicResultHolder = (GraphicResultHolder) viewHolder;
                boolean z = baseElement.status != 1;
                graphicResultHolder.graphicLayout.setVisibility(z ? 0 : 8);
                setItemImage(createItem(scanState2.source, baseElement), graphicResultHolder.graphicResult);
                return;
            }
            return;
        }
        // Unlike DiagnosisHolder, this row's expansion follows the element status rather than
        // enabled: status 1 leaves the arrow unrotated and hides the image.
        if (viewHolder instanceof ExpandableHolder) {
            ExpandableHolder expandableHolder = (ExpandableHolder) viewHolder;
            ScanState scanState3 = (ScanState) session.owner;
            setElementText(expandableHolder.typeText, scanState3.settings);
            BaseElement baseElement2 = scanState3.settings;
            setElementIcon(expandableHolder.statusImage, baseElement2);
            expandableHolder.arrowImage.setRotation(baseElement2.status == 1 ? 0.0f : 90.0f);
            expandableHolder.imageLayout.setVisibility(baseElement2.status != 1 ? 0 : 8);
            expandableHolder.typeLayout.setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(expandableHolder, 9));
            setItemImage(createItem(scanState3.source, baseElement2), expandableHolder.image);
            return;
        }
        // An element type of -1 shows the element's own text instead of a label from
        // setElementText.
        if (viewHolder instanceof BaseElementHolder) {
            BaseElementHolder baseElementHolder = (BaseElementHolder) viewHolder;
            Context context6 = this.context;
            ScanState scanState4 = (ScanState) session.owner;
            BaseElement baseElement3 = scanState4.settings;
            setElementIcon(baseElementHolder.statusImage, baseElement3);
            BaseElement baseElement4 = scanState4.settings;
            int i6 = baseElement4.elementType;
            TextView textView = baseElementHolder.typeText;
            if (i6 != -1) {
                setElementText(textView, baseElement4);
                return;
            } else {
                textView.setText(baseElement4.getText(context6));
                return;
            }
        }
        // The similarity block's visibility is set in several steps, and later steps win. It is
        // hidden for percentValue 0, shown for diagnose types, otherwise hidden for status 1. It
        // is then hidden again if either image is missing, and shown again for element type 2.
        if (viewHolder instanceof ElementViewHolder) {
            ElementViewHolder elementViewHolder = (ElementViewHolder) viewHolder;
            Context context7 = this.context;
            ScanState scanState5 = (ScanState) session.owner;
            PercentItem percentItem = (PercentItem) scanState5.settings;
            elementViewHolder.elementTypeLayout.setOnClickListener(new RowClickListener(this, i, elementViewHolder, 1));
            if (percentItem.percentValue == 0) {
                elementViewHolder.similarityLayout.setVisibility(8);
            } else if (isDiagnoseType(percentItem)) {
                elementViewHolder.similarityLayout.setVisibility(0);
            } else {
                elementViewHolder.similarityLayout.setVisibility(percentItem.status == 1 ? 8 : 0);
            }
            // The diagnose text row is hidden for status 1 or whenever isEmptyElement holds.
            elementViewHolder.rootDiagnosesTypeLayout.setVisibility((percentItem.status == 1 || isEmptyElement(percentItem)) ? 8 : 0);
            elementViewHolder.arrow.setRotation(scanState5.enabled ? 0.0f : 90.0f);
            elementViewHolder.expandableLayout.setVisibility(scanState5.enabled ? 8 : 0);
            setElementText(elementViewHolder.elementTypeText, percentItem);
            elementViewHolder.diagnosesTypeText.setText(percentItem.getText(context7));
            setElementIcon(elementViewHolder.elementStatusImage, percentItem);
            DocReaderBitmap docReaderBitmap = percentItem.etalonImage;
            DocReaderBitmap image = percentItem.image;
            // Both the captured image and the etalon are needed. With either one missing, the
            // image, reference and similarity blocks are all hidden and no thumbnail listeners are
            // set.
            if (docReaderBitmap == null || image == null) {
                elementViewHolder.similarityLayout.setVisibility(8);
                elementViewHolder.imageLayout.setVisibility(8);
                elementViewHolder.referenceLayout.setVisibility(8);
            } else {
                // The first viewer item starts with the element's own captured image.
                ImageItem imageItem = new ImageItem();
                Bitmap b = image.recompress(Bitmap.CompressFormat.JPEG, 50);
                imageItem.bitmap = image;
                imageItem.title = context7.getString(R.string.strImage);
                // When the element has an area, the item's bitmap is replaced by the page image
                // for the light matching lightIndex (24 stays 24, 128 stays 128, anything else
                // becomes 6), and the area is added as a region. If no such page image is found,
                // the captured image stays.
                if (percentItem.area != null) {
                    int i2 = 128;
                    int i7 = percentItem.lightIndex;
                    if (i7 == 24) {
                        i2 = 24;
                    } else if (i7 != 128) {
                        i2 = 6;
                    }
                    DocumentField findField = ScanUtils.getCurrentDocument().findField(207, 1, session.first, i2);
                    if (findField != null) {
                        // pageNumber receives the status colour: green for a positive status, red
                        // for zero or below.
                        imageItem.pageNumber = context7.getResources().getColor(percentItem.status > 0 ? R.color.reg_green_ok : R.color.reg_red_fail);
                        ArrayList arrayList3 = new ArrayList();
                        imageItem.regions = arrayList3;
                        arrayList3.add(percentItem.area);
                        imageItem.bitmap = findField;
                    }
                }
                // Both thumbnail listeners receive this same two-item list.
                ArrayList arrayList = new ArrayList();
                ImageItem imageItem2 = new ImageItem();
                Bitmap b2 = docReaderBitmap.recompress(Bitmap.CompressFormat.JPEG, 50);
                imageItem2.title = context7.getString(R.string.strEtalonImage);
                imageItem2.bitmap = docReaderBitmap;
                int i8 = session.last;
                // liveness and hologram checks show the reference first
                if (i8 == 2097152 || i8 == 524288) {
                    imageItem.title = context7.getString(R.string.strImage);
                    imageItem2.bitmap = docReaderBitmap;
                    imageItem2.title = context7.getString(R.string.strEtalonImage);
                    arrayList.add(imageItem2);
                    arrayList.add(imageItem);
                } else {
                    arrayList.add(imageItem);
                    arrayList.add(imageItem2);
                }
                // The image and reference blocks are made visible only on this path.
                elementViewHolder.imageLayout.setVisibility(0);
                elementViewHolder.referenceLayout.setVisibility(0);
                // The etalonImage view shows the captured image and refImage shows the reference.
                // Their listeners pass index 0 and 1 into the shared list.
                SdkUtils.loadBitmapInto(context7, b, elementViewHolder.etalonImage);
                SdkUtils.loadBitmapInto(context7, b2, elementViewHolder.refImage);
                elementViewHolder.etalonImage.setOnClickListener(new GroupClickListener(this, arrayList, 0));
                elementViewHolder.refImage.setOnClickListener(new GroupClickListener(this, arrayList, 1));
                // Example: percentValue 87 shows as "87 %".
                elementViewHolder.percentText.setText(String.format("%d %%", Integer.valueOf(percentItem.percentValue)));
            }
            // For element type 2, the percent text set above is replaced by the visibility flags,
            // and the similarity block is forced visible.
            if (percentItem.elementType == 2) {
                elementViewHolder.similarityDescText.setText(context7.getString(R.string.strVisibility));
                elementViewHolder.similarityLayout.setVisibility(0);
                // the value holds visibility flags: bit 0 visible, bit 1 colored, bit 2 grayscale
                int i9 = percentItem.percentValue;
                StringBuilder sb = new StringBuilder();
                // Example: 5 is binary 101, giving the visible text plus the grayscale text. 6 is
                // 110, giving not visible, colored and grayscale. 0 is "0" and gives only not
                // visible.
                String binaryString = Integer.toBinaryString(i9);
                int length = binaryString.length();
                Integer valueOf = Integer.valueOf(String.valueOf(binaryString.charAt(length - 1)));
                if (valueOf != null && valueOf.intValue() == 0) {
                    sb.append(context7.getString(R.string.strNotVisible));
                } else if (valueOf != null && valueOf.intValue() == 1) {
                    sb.append(context7.getString(R.string.strVisible));
                }
                // The length checks skip flags that have no digit, so a value of 1 yields only the
                // visible text.
                if (length > 1) {
                    Integer valueOf2 = Integer.valueOf(String.valueOf(binaryString.charAt(length - 2)));
                    if (valueOf2 != null && valueOf2.intValue() == 1) {
                        sb.append(", ");
                        sb.append(context7.getString(R.string.strColored));
                    }
                }
                if (length > 2) {
                    Integer valueOf3 = Integer.valueOf(String.valueOf(binaryString.charAt(length - 3)));
                    if (valueOf3 != null && valueOf3.intValue() == 1) {
                        sb.append(", ");
                        sb.append(context7.getString(R.string.strGrayscale));
                    }
                }
                String sb2 = sb.toString();
                elementViewHolder.percentText.setText(sb2);
                return;
            }
            // Every other element type labels the number as similarity.
            elementViewHolder.similarityDescText.setText(context7.getString(R.string.strSimilarity));
            return;
        }
        // A null graphics element shows the placeholder icon, drops any click listener and hides
        // the diagnose row.
        if (viewHolder instanceof DiagnosesViewHolder) {
            DiagnosesViewHolder diagnosesViewHolder = (DiagnosesViewHolder) viewHolder;
            Context context8 = this.context;
            GraphicsElement graphicsElement = (GraphicsElement) ((ScanState) session.owner).settings;
            if (graphicsElement == null) {
                diagnosesViewHolder.graphicView.setImageResource(R.drawable.no_image_icon);
                diagnosesViewHolder.graphicView.setOnClickListener(null);
                diagnosesViewHolder.rootDiagnosesTypeLayout.setVisibility(8);
                return;
            }
            // The click action is set only when the page image with light value 6 exists for this
            // page.
            DocumentField findField2 = ScanUtils.getCurrentDocument().findField(207, 1, session.first, 6);
            if (findField2 != null) {
                diagnosesViewHolder.graphicView.setOnClickListener(new ActionClickListener(this, findField2, graphicsElement, 1));
            } else {
                diagnosesViewHolder.graphicView.setOnClickListener(null);
            }
            // The thumbnail is the first result image re-encoded as JPEG at quality 50, so
            // resultImages must hold at least one DocumentImage.
            SdkUtils.loadBitmapInto(context8, ((DocumentImage) graphicsElement.resultImages.get(0)).recompress(Bitmap.CompressFormat.JPEG, 50), diagnosesViewHolder.graphicView);
            diagnosesViewHolder.rootDiagnosesTypeLayout.setVisibility(graphicsElement.status == 1 ? 8 : 0);
            diagnosesViewHolder.diagnosesTypeText.setText(graphicsElement.getText(context8));
            return;
        }
        // ElementViewHolder2 is handled after this block. PlaceholderViewHolder2 and
        // ResultRowViewHolder are handled inside it, and any other holder is left unfilled.
        if (!(viewHolder instanceof ElementViewHolder2)) {
            // Graphic-only rows read their graphic type from last and their rectangle list from
            // owner, the same pairing setItemImage uses.
            if (viewHolder instanceof PlaceholderViewHolder2) {
                PlaceholderViewHolder2 placeholderViewHolder2 = (PlaceholderViewHolder2) viewHolder;
                switch (session.last) {
                    case 100103006:
                        i3 = 128;
                        break;
                    case 100103007:
                        i3 = 24;
                        break;
                    default:
                        i3 = 6;
                        break;
                }
                // Without a current document or a matching page image, the row falls back to the
                // placeholder and loses its click listener. The same happens when decoding fails
                // below.
                DocumentField findField3 = ScanUtils.getCurrentDocument() != null ? ScanUtils.getCurrentDocument().findField(207, 1, session.first, i3) : null;
                if (findField3 == null) {
                    placeholderViewHolder2.graphicView.setImageResource(R.drawable.no_image_icon);
                    placeholderViewHolder2.graphicView.setOnClickListener(null);
                    return;
                }
                // session.position is passed as the status value that picks the outline colour.
                Bitmap bitmap2 = drawBoundingBoxes(session.position, findField3, (List) obj);
                if (bitmap2 == null) {
                    placeholderViewHolder2.graphicView.setImageResource(R.drawable.no_image_icon);
                    placeholderViewHolder2.graphicView.setOnClickListener(null);
                    return;
                } else {
                    SdkUtils.loadBitmapInto(this.context, bitmap2, placeholderViewHolder2.graphicView);
                    // The click listener receives the field, the Session and the rectangle list,
                    // with mode 0.
                    placeholderViewHolder2.graphicView.setOnClickListener(new ChildClickListener(this, findField3, session, (List) obj, 0));
                    return;
                }
            }
            // Shows the security text OCR result next to the reference OCR. The reference source
            // is named by etalonResultType: 3 MRZ, 17 visual zone, 18 barcode, 102 RFID, and any
            // other value the literal "Unknown".
            if (viewHolder instanceof ResultRowViewHolder) {
                ResultRowViewHolder resultRowViewHolder = (ResultRowViewHolder) viewHolder;
                Context context9 = this.context;
                FieldItem fieldItem = (FieldItem) ((ScanState) session.owner).settings;
                resultRowViewHolder.resultValue.setText(fieldItem.securityTextResultOcr);
                resultRowViewHolder.referenceValue.setText(fieldItem.etalonResultOcr);
                int i10 = fieldItem.etalonResultType;
                if (i10 != 3) {
                    if (i10 == 102) {
                        string3 = context9.getString(R.string.strRFID);
                    } else if (i10 != 17) {
                        string3 = i10 != 18 ? "Unknown" : context9.getString(R.string.strBarcode);
                    } else {
                        string3 = context9.getString(R.string.strVisualZone);
                    }
                } else {
                    string3 = context9.getString(R.string.strMRZ);
                }
                resultRowViewHolder.etalonValue.setText(string3);
                resultRowViewHolder.diagnosesType.setText(fieldItem.getText(context9));
                // The page comes from the scanState read before the holder checks. createItem
                // picks the graphic type from the page type and the FieldItem's light type.
                setItemImage(createItem(scanState.source, fieldItem), resultRowViewHolder.resultGraphic);
                setElementIcon(resultRowViewHolder.statusImage, fieldItem);
                setElementText(resultRowViewHolder.elementType, fieldItem);
                // The diagnose row is hidden for status 1 or an empty element, while the
                // expandable part and the arrow follow the status alone.
                resultRowViewHolder.rootLayout.setVisibility((fieldItem.status == 1 || isEmptyElement(fieldItem)) ? 8 : 0);
                resultRowViewHolder.expandableLayout.setVisibility(fieldItem.status == 1 ? 8 : 0);
                resultRowViewHolder.arrow.setRotation(fieldItem.status == 1 ? 0.0f : 90.0f);
                return;
            }
            return;
        }
        // View type 6, given to page type 16, creates this holder; the rectangles and colour come
        // from the RectListItem.
        ElementViewHolder2 elementViewHolder2 = (ElementViewHolder2) viewHolder;
        ScanState scanState6 = (ScanState) session.owner;
        RectListItem rectListItem = (RectListItem) scanState6.settings;
        // Looks up only the page image with light value 128; a missing document leaves the field
        // null.
        DocumentField findField4 = ScanUtils.getCurrentDocument() != null ? ScanUtils.getCurrentDocument().findField(207, 1, session.first, 128) : null;
        // A status other than 1 opens the row with its diagnose text and no image. Status 1
        // collapses the row and draws the rectangles on the page image instead. The
        // ToggleClickListener mode differs between the two states.
        if (rectListItem.status != 1) {
            elementViewHolder2.rootLayout.setVisibility(0);
            elementViewHolder2.imageLayout.setVisibility(8);
            elementViewHolder2.arrow.setRotation(90.0f);
            elementViewHolder2.arrow.setVisibility(0);
            elementViewHolder2.resultGraphic.setImageBitmap(null);
            String text2 = rectListItem.getText(this.context);
            elementViewHolder2.diagnosesType.setText(text2);
            elementViewHolder2.elementTypeLayout.setOnClickListener(new ToggleClickListener(elementViewHolder2, 0));
        } else {
            elementViewHolder2.arrow.setRotation(0.0f);
            elementViewHolder2.imageLayout.setVisibility(8);
            elementViewHolder2.rootLayout.setVisibility(8);
            elementViewHolder2.elementTypeLayout.setOnClickListener(new ToggleClickListener(elementViewHolder2, 1));
            if (findField4 == null) {
                elementViewHolder2.resultGraphic.setImageResource(R.drawable.no_image_icon);
                elementViewHolder2.resultGraphic.setOnClickListener(null);
            } else {
                // Status 1 is positive here, so drawBoundingBoxes outlines the rectangles in the
                // green colour.
                Bitmap drawBoundingBoxes = drawBoundingBoxes(rectListItem.status, findField4, rectListItem.rects);
                if (drawBoundingBoxes != null) {
                    SdkUtils.loadBitmapInto(this.context, drawBoundingBoxes, elementViewHolder2.resultGraphic);
                    elementViewHolder2.resultGraphic.setOnClickListener(new ActionClickListener(this, rectListItem, session, 2));
                }
            }
        }
        // The status icon and colour swatch are set in both states.
        elementViewHolder2.statusImage.setImageResource(ScanUtils.getCheckIconForValue(rectListItem.status));
        // The swatch uses the first three colorValues as red, green and blue, so the array needs
        // at least three entries.
        elementViewHolder2.colorView.setBackgroundColor(Color.rgb(rectListItem.colorValues[0], rectListItem.colorValues[1], rectListItem.colorValues[2]));
    }

    /**
     * Maps view types to layouts: 0 and 1 to the group header, 2 to DiagnosisHolder, 3 to
     * ElementViewHolder, 5 to 10 to the specific result rows, and the three graphic types to
     * PlaceholderViewHolder2. Anything else, such as 4, gets the simple item layout. Inflating
     * with attachToRoot false takes layout params from the parent but leaves attaching to the
     * RecyclerView.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
        // View type 1, returned for fixed sessions with state 1, also reaches the group header
        // layout at the end.
        if (i == 0) {
            return new GroupViewHolder(from.inflate(R.layout.results_auth_group_title, recyclerView, false));
        }
        if (i != 1) {
            if (i == 2) {
                return new DiagnosisHolder(from.inflate(R.layout.results_auth_simple_diagnose_item, recyclerView, false));
            }
            if (i == 3) {
                return new ElementViewHolder(from.inflate(R.layout.results_auth_image_pattern_layout, recyclerView, false));
            }
            switch (i) {
                case 5:
                    return new DiagnosesViewHolder(from.inflate(R.layout.results_auth_graphics_with_diagnose_layout, recyclerView, false));
                case 6:
                    return new ElementViewHolder2(from.inflate(R.layout.results_auth_uv_fibers, recyclerView, false));
                case 7:
                    return new BaseElementHolder(from.inflate(R.layout.results_auth_simple_item, recyclerView, false));
                case 8:
                    return new GraphicResultHolder(from.inflate(R.layout.results_auth_diagnose_item_with_image, recyclerView, false));
                case 9:
                    return new ExpandableHolder(from.inflate(R.layout.results_auth_simple_item_with_image, recyclerView, false));
                case 10:
                    return new ResultRowViewHolder(from.inflate(R.layout.results_auth_ocr_security_text_layout, recyclerView, false));
                default:
                    switch (i) {
                        case 100103005:
                        case 100103006:
                        case 100103007:
                            return new PlaceholderViewHolder2(from.inflate(R.layout.results_auth_graphics_layout, recyclerView, false));
                        default:
                            return new BaseElementHolder(from.inflate(R.layout.results_auth_simple_item, recyclerView, false));
                    }
            }
        }
        return new GroupViewHolder(from.inflate(R.layout.results_auth_group_title, recyclerView, false));
    }

    /**
     * Opens ImageViewerDialog on the given images, starting at index i, built on this adapter's
     * context.
     */
    public final void showDialog(int i, ArrayList arrayList) {
        ImageViewerDialog newInstance = new ImageViewerDialog(7);
        newInstance.images = arrayList;
        newInstance.position = i;
        newInstance.build(this.context).show();
    }

    /**
     * Builds a one-item list for the viewer: an image titled item whose bitmap is the page field,
     * coloured by the status i2, with regions copied from the list. With a null field the item has
     * only a title. i is passed on as the start position.
     */
    public final void showImages(int i, int i2, DocumentField documentField, List list) {
        ArrayList arrayList = new ArrayList();
        ImageItem imageItem = new ImageItem();
        imageItem.title = this.context.getString(R.string.strImage);
        if (documentField != null) {
            imageItem.pageNumber = this.context.getResources().getColor(i2 > 0 ? R.color.reg_green_ok : R.color.reg_red_fail);
            imageItem.regions = new ArrayList();
            if (list != null) {
                imageItem.regions.addAll(list);
            }
            imageItem.bitmap = documentField;
        }
        // The item is added even when the field is null, so the dialog always gets exactly one
        // image.
        arrayList.add(imageItem);
        showDialog(i, arrayList);
    }

    /**
     * Decodes the field's image bytes and outlines each rectangle of the list on the decoded
     * bitmap, returning it, or null when the bytes do not decode.
     */
    public final Bitmap drawBoundingBoxes(int i, DocumentField documentField, List list) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Canvas can draw only into a mutable bitmap, so decoding must request one.
        options.inMutable = true;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(documentField.getImageBytes(), 0, documentField.getImageBytes().length, options);
        // A null result here becomes the placeholder icon in setItemImage and in the graphic-only
        // row.
        if (decodeByteArray == null) {
            return null;
        }
        // A null or empty list returns the plain decoded image, so callers still show the page.
        if (list == null || list.size() == 0) {
            return decodeByteArray;
        }
        Canvas canvas = new Canvas(decodeByteArray);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The colour is green for a positive i and red for zero
        // or below.
        Paint paint = new Paint(1);
        paint.setColor(this.context.getResources().getColor(i > 0 ? R.color.reg_green_ok : R.color.reg_red_fail));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels (unit 1 is COMPLEX_UNIT_DIP); on a display with
        // density 3 that is 6 px.
        paint.setStrokeWidth(TypedValue.applyDimension(1, 2, this.context.getResources().getDisplayMetrics()));
        // Every list entry must be a BoundsRect. Its coordinates are used directly as pixel
        // positions in the decoded bitmap, without scaling.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            BoundsRect boundsRect = (BoundsRect) it.next();
            canvas.drawRect(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom, paint);
        }
        return decodeByteArray;
    }

    /**
     * FieldItems get the DocumentUtils label of their etalonFieldType. Other elements get a label
     * for their elementType, or the bare number when the context is null.
     */
    public final void setElementText(TextView textView, BaseElement baseElement) {
        String string;
        Context context = this.context;
        if (baseElement instanceof FieldItem) {
            textView.setText(DocumentUtils.getFieldLabel(context, ((FieldItem) baseElement).etalonFieldType));
        } else if (context == null) {
            textView.setText(String.valueOf(baseElement.elementType));
        } else {
            int i = baseElement.elementType;
            // Types without their own case, such as 16, 24 or 37, fall to default and show the
            // element label followed by the number. Type 23 shows the same label without a number.
            switch (i) {
                case -1:
                    string = context.getString(R.string.strNone);
                    break;
                case 0:
                    string = context.getString(R.string.strBlankElement);
                    break;
                case 1:
                    string = context.getString(R.string.strFillElement);
                    break;
                case 2:
                    string = context.getString(R.string.strPhotoElement);
                    break;
                case 3:
                    string = context.getString(R.string.strMRZ);
                    break;
                case 4:
                    string = context.getString(R.string.strFalseLuminescence);
                    break;
                case 5:
                    string = context.getString(R.string.strHoloSimple);
                    break;
                case 6:
                    string = context.getString(R.string.strHoloVerifyStatic);
                    break;
                case 7:
                    string = context.getString(R.string.strHoloVerifyMultiStatic);
                    break;
                case 8:
                    string = context.getString(R.string.strHoloVerifyDinamic);
                    break;
                case 9:
                    string = context.getString(R.string.strPatternNotInterrupted);
                    break;
                case 10:
                    string = context.getString(R.string.strPatternNotShifted);
                    break;
                case 11:
                    string = context.getString(R.string.strPatternSameColors);
                    break;
                case 12:
                    string = context.getString(R.string.strPatternIRInvisible);
                    break;
                case 13:
                    string = context.getString(R.string.strPhotoSizeCheck);
                    break;
                case 14:
                    string = context.getString(R.string.strPortraitVSGhost);
                    break;
                case 15:
                    string = context.getString(R.string.strPortraitVSRFID);
                    break;
                case 16:
                default:
                    string = String.format("%s %d", context.getString(R.string.strElement), Integer.valueOf(baseElement.elementType));
                    break;
                case 17:
                    string = context.getString(R.string.strBarcode);
                    break;
                case 18:
                    string = context.getString(R.string.strPatternDifferentLinesThickness);
                    break;
                case 19:
                    string = context.getString(R.string.strPortraitVSCamera);
                    break;
                case 20:
                    string = context.getString(R.string.strRFIDVSCamera);
                    break;
                case 21:
                case 22:
                    string = context.getString(R.string.strGhostPortrait);
                    break;
                case 23:
                    string = context.getString(R.string.strElement);
                    break;
                case 25:
                    string = context.getString(R.string.strPhotoColor);
                    break;
                case 26:
                    string = context.getString(R.string.strPhotoShape);
                    break;
                case 27:
                    string = context.getString(R.string.strPhotoCorners);
                    break;
                case 28:
                    string = context.getString(R.string.strOCRText);
                    break;
                case 29:
                    string = context.getString(R.string.strPortraitExtVSVisual);
                    break;
                case 30:
                    string = context.getString(R.string.strPortraitExtVSRFID);
                    break;
                case 31:
                    string = context.getString(R.string.strPortraitExtVSLive);
                    break;
                case 32:
                    string = context.getString(R.string.strPortraitDepth);
                    break;
                case 33:
                    string = context.getString(R.string.strMicroText);
                    break;
                case 34:
                    string = context.getString(R.string.strFluorescentObject);
                    break;
                case 35:
                    string = context.getString(R.string.strLandmarks);
                    break;
                case 36:
                    string = context.getString(R.string.strFacePresence);
                    break;
                case 38:
                    string = context.getString(R.string.strFaceAbsence);
                    break;
                case 39:
                    string = context.getString(R.string.strLivenessScreenCapture);
                    break;
                case 40:
                    string = context.getString(R.string.strElectronicDevice);
                    break;
                case 41:
                    string = context.getString(R.string.strOVI);
                    break;
                case 42:
                    string = context.getString(R.string.strBarcodeSizeCheck);
                    break;
                case 43:
                    string = context.getString(R.string.strLasInk);
                    break;
                case 44:
                    string = context.getString(R.string.strMLI);
                    break;
                case 45:
                    string = context.getString(R.string.strBarcodeBackground);
                    break;
                case 46:
                    string = context.getString(R.string.SecurityFeatureType_Portrait_Comparison_vsBarcode);
                    break;
                case 47:
                    string = context.getString(R.string.SecurityFeatureType_Portrait_Comparison_RFIDvsBarcode);
                    break;
                case 48:
                    string = context.getString(R.string.SecurityFeatureType_Portrait_Comparison_ExtvsBarcode);
                    break;
                case 49:
                    string = context.getString(R.string.SecurityFeatureType_Portrait_Comparison_BarcodevsCamera);
                    break;
                case 50:
                    string = context.getString(R.string.SecurityFeatureType_CheckDigitalSignature);
                    break;
                case 51:
                    string = context.getString(R.string.SecurityFeatureType_ContactChipClassification);
                    break;
                case 52:
                    string = context.getString(R.string.SecurityFeatureType_HeadPositionCheck);
                    break;
                case 53:
                    string = context.getString(R.string.SecurityFeatureType_Liveness_BlackAndWhiteCopyCheck);
                    break;
                case 54:
                    string = context.getString(R.string.SecurityFeatureType_Liveness_DynaprintCheck);
                    break;
                case 55:
                    string = context.getString(R.string.SecurityFeatureType_Liveness_GeometryCheck);
                    break;
            }
            textView.setText(string);
        }
    }

    /**
     * Draws a Session from createItem into imageView. owner is the area list, last picks the light
     * value (100103006 to 128, 100103007 to 24, others 6), first selects the page in the lookup,
     * and position picks the outline colour.
     */
    public final void setItemImage(Session session, ImageView imageView) {
        int i;
        Bitmap drawBoundingBoxes;
        List list = (List) session.owner;
        // light type of the page image to look up
        switch (session.last) {
            case 100103006:
                i = 128;
                break;
            case 100103007:
                i = 24;
                break;
            default:
                i = 6;
                break;
        }
        // findField is called with 207, 1, the page index and the light value. A null document or
        // a null result shows the placeholder and clears the click listener.
        DocumentField findField = ScanUtils.getCurrentDocument() != null ? ScanUtils.getCurrentDocument().findField(207, 1, session.first, i) : null;
        if (findField == null) {
            imageView.setImageResource(R.drawable.no_image_icon);
            imageView.setOnClickListener(null);
        } else {
            int i2 = session.position;
            drawBoundingBoxes = drawBoundingBoxes(i2, findField, list);
            if (drawBoundingBoxes == null) {
                imageView.setImageResource(R.drawable.no_image_icon);
                imageView.setOnClickListener(null);
            } else {
                SdkUtils.loadBitmapInto(this.context, drawBoundingBoxes, imageView);
                // The click listener gets the field, the Session and the area list with mode 1,
                // where PlaceholderViewHolder2 uses mode 0.
                imageView.setOnClickListener(new ChildClickListener(this, findField, session, list, 1));
            }
        }
    }
}
