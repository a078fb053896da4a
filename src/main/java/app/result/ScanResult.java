/*
 * Holds the parsed result of one document scan and offers lookups over it. The result includes
 * text, graphics and chip data, field and page containers, validity checks and several working
 * lists. fromJson passes the JSON text to DocumentUtils.parseRawResults and keeps the raw text.
 * findField searches the DocumentField items in fieldContainer, and findPage searches the Page
 * entries in pageContainer.pending. getBitmap builds on findField; getPageOrientation and
 * getFieldText build on findPage and findFieldOfType. clearAll empties nested lists in place
 * rather than replacing them. The loops catch ConcurrentModificationException, so a list changed
 * mid-iteration gives a partial result rather than an error.
 */
package app.result;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.data.LivenessResult;

import logging.Logger2;


import reader.result.AccessControl;
import reader.result.Authority;
import reader.result.Application2;
import reader.result.Certificate;
import reader.result.FileEntry;
import reader.result.ReaderResult;
import reader.result.SecurityObject;
import reader.result.SignerInfo;


import collection.ItemCollection;

import app.camera.DocumentUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;

public final class ScanResult implements Cloneable {

    public ReaderResult textData;

    public LivenessResult graphicsData;

    public ItemCollection chipData;
    public String label;

    /**
     * The raw text passed to fromJson. It stays empty unless parsing succeeded.
     */
    public String json = "";

    public int status;
    public int documentIndex = 0;

    public int resultCount = 0;

    public int mode = 1;

    public int pageCount = -1;
    public int version = 0;

    /**
     * findField returns null while this is null.
     */
    public ItemCollection fieldContainer = null;

    /**
     * While this is null, getPageOrientation returns 2 and getFieldText returns null.
     */
    public Batch pageContainer = null;

    public boolean complete;

    /**
     * These final lists are emptied by clearAll, never replaced.
     */
    public final ArrayList fieldList = new ArrayList<>();

    public final ArrayList pageList = new ArrayList<>();

    public final ArrayList resultList = new ArrayList<>();

    public final ArrayList imageQualityList = new ArrayList<>();

    public final ArrayList auxList = new ArrayList<>();

    public final ArrayList extraList = new ArrayList<>();

    public Integer selectedPage;

    public int orientation = 0;

    public int flags = 0;

    /**
     * Starts as CheckResults.fromJson(null), so every status reads 2 until real check results are
     * assigned.
     */
    public CheckResults validity = CheckResults.fromJson(null);

    public SdkInfo extras = new SdkInfo();

    public int[] pageIndices;

    /**
     * Returns the first non-null field in page.fields whose id equals type, or null. If a
     * ConcurrentModificationException interrupts the scan, the result is null even when a match
     * exists.
     */
    public static PageField findFieldOfType(Page page, int type) {
        PageField lastField;
        if (type != -1) {
            try {
                for (PageField pageField : (List<PageField>) page.fields) {
                    if (pageField != null && pageField.id == type) {
                        return pageField;
                    }
                }
                return null;
            } catch (ConcurrentModificationException e) {
                return null;
            }
        }
        // -1 tries types 3, 18 and 17 in that order
        PageField firstField = findFieldOfType(page, 3);
        if (firstField != null) {
            return firstField;
        }
        PageField secondField = findFieldOfType(page, 18);
        // Returns the type-18 field if present, otherwise the type-17 field, which is null when
        // that is missing too.
        return (secondField != null || (lastField = findFieldOfType(page, 17)) == null) ? secondField : lastField;
    }

    /**
     * Never returns null. Null or empty text returns a new empty ScanResult without logging. Text
     * that fails to parse, or any exception from parseRawResults, is logged and also yields an
     * empty result whose json stays empty.
     */
    public static ScanResult fromJson(String json) {
        if (json != null && !json.isEmpty()) {
            try {
                ScanResult result = DocumentUtils.parseRawResults(new JSONObject(json));
                result.json = json;
                return result;
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        return new ScanResult();
    }

    /**
     * Empties, in place, the field items, the pending pages and all six working lists, then walks
     * the nested chip-reading structures under textData. It returns right after the working lists
     * when textData is null. Because the lists are cleared rather than replaced, any clone or
     * other holder of the same lists sees them empty too.
     */
    public final void clearAll() {
        ItemCollection itemCollection = this.fieldContainer;
        if (itemCollection != null) {
            ArrayList items = itemCollection.items;
            if (items != null) {
                items.clear();
            }
        }
        Batch pageContainer = this.pageContainer;
        if (pageContainer != null) {
            ArrayList pending = pageContainer.pending;
            if (pending != null) {
                pending.clear();
            }
        }
        ArrayList fields = this.fieldList;
        if (fields != null) {
            fields.clear();
        }
        ArrayList aux = this.auxList;
        if (aux != null) {
            aux.clear();
        }
        ArrayList results = this.resultList;
        if (results != null) {
            results.clear();
        }
        ArrayList pages = this.pageList;
        if (pages != null) {
            pages.clear();
        }
        ArrayList extra = this.extraList;
        if (extra != null) {
            extra.clear();
        }
        ArrayList entries = this.imageQualityList;
        if (entries != null) {
            try {
                // Each feature's area list is cleared before the feature list itself. If iteration
                // is interrupted, entries.clear() below still runs.
                for (FeatureResponse chipEntry : (ArrayList<FeatureResponse>) entries) {
                    if (chipEntry == null) {
                        continue;
                    }
                    ArrayList records = chipEntry.features;
                    if (records != null) {
                        for (FeatureItem record : (ArrayList<FeatureItem>) records) {
                            record.areas.clear();
                        }
                        records.clear();
                    }
                }
            } catch (ConcurrentModificationException unused) {
            }
            entries.clear();
        }
        ReaderResult readerResult = this.textData;
        if (readerResult == null) {
            return;
        }
        ArrayList accessControls = readerResult.accessControls;
        if (accessControls != null) {
            try {
                for (AccessControl accessControl : (ArrayList<AccessControl>) accessControls) {
                    if (accessControl == null) {
                        continue;
                    }
                    ArrayList values = accessControl.notifications;
                    if (values != null) {
                        values.clear();
                    }
                }
            } catch (ConcurrentModificationException unused2) {
            }
            // The outer list is cleared only after the loop, because clearing it during the
            // for-each would throw ConcurrentModificationException.
            this.textData.accessControls.clear();
        }
        ArrayList applications = this.textData.applications;
        if (applications != null) {
            try {
                for (Application2 application : (ArrayList<Application2>) applications) {
                    if (application != null) {
                        ArrayList files = application.files;
                        if (files == null) {
                            continue;
                        }
                        for (FileEntry fileEntry : (ArrayList<FileEntry>) files) {
                            if (fileEntry == null) {
                                continue;
                            }
                            ArrayList notifications = fileEntry.notifications;
                            if (notifications != null) {
                                notifications.clear();
                            }
                            ArrayList docFields = fileEntry.docFieldsText;
                            if (docFields != null) {
                                docFields.clear();
                            }
                            ArrayList parsedData = fileEntry.docFieldsGraphics;
                            if (parsedData != null) {
                                parsedData.clear();
                            }
                            ArrayList fileData = fileEntry.docFieldsOriginals;
                            if (fileData != null) {
                                fileData.clear();
                            }
                        }
                        // Cleared after the inner loop for the same reason: removing from a list
                        // under a for-each would break its iterator.
                        application.files.clear();
                    }
                }
            } catch (ConcurrentModificationException unused3) {
            }
            this.textData.applications.clear();
        }
        ArrayList securityObjects = this.textData.securityObjects;
        if (securityObjects != null) {
            try {
                for (SecurityObject securityObject : (ArrayList<SecurityObject>) securityObjects) {
                    if (securityObject == null) {
                        continue;
                    }
                    ArrayList objectNotifications = securityObject.notifications;
                    if (objectNotifications != null) {
                        objectNotifications.clear();
                    }
                    ArrayList signerInfos = securityObject.signerInfos;
                    if (signerInfos == null) {
                        continue;
                    }
                    // Each signer's issuer values, notifications, signed attributes and full
                    // certificate chain are cleared. Each certificate is emptied before the chain
                    // list itself.
                    for (SignerInfo signerInfo : (ArrayList<SignerInfo>) signerInfos) {
                        Authority signerIssuer = signerInfo.issuer;
                        if (signerIssuer != null) {
                            List values = (List) signerIssuer.values;
                            if (values != null) {
                                values.clear();
                            }
                        }
                        ArrayList signerNotifications = signerInfo.notifications;
                        if (signerNotifications != null) {
                            signerNotifications.clear();
                        }
                        ArrayList attributes = signerInfo.signedAttributes;
                        if (attributes != null) {
                            attributes.clear();
                        }
                        ArrayList certificateChain = signerInfo.certificateChain;
                        if (certificateChain == null) {
                            continue;
                        }
                        for (Certificate certificate : (ArrayList<Certificate>) certificateChain) {
                            ArrayList certificateNotifications = certificate.notifications;
                            if (certificateNotifications != null) {
                                certificateNotifications.clear();
                            }
                            Authority issuer = certificate.issuer;
                            if (issuer != null) {
                                List values = (List) issuer.values;
                                if (values != null) {
                                    values.clear();
                                }
                            }
                            ArrayList extensions = certificate.extensions;
                            if (extensions != null) {
                                extensions.clear();
                            }
                            Authority subject = certificate.subject;
                            if (subject != null) {
                                List values = (List) subject.values;
                                if (values != null) {
                                    values.clear();
                                }
                            }
                        }
                        certificateChain.clear();
                    }
                    securityObject.signerInfos.clear();
                }
            } catch (ConcurrentModificationException unused4) {
            }
            this.textData.securityObjects.clear();
            this.textData.extras.clear();
        }
    }

    /**
     * Collects the pending pages whose order equals type, then picks one by rank. With rank -1,
     * matches ranked 2 then 1 return the rank-1 page, while matches ranked 1 then 0 return the
     * rank-0 page. Any other rank returns the first match with exactly that rank, or null.
     */
    public final Page findPage(int type, int rank) {
        ArrayList list = new ArrayList<>();
        Batch pageContainer = this.pageContainer;
        Page page = null;
        if (pageContainer != null) {
            ArrayList pending = pageContainer.pending;
            if (pending != null) {
                try {
                    for (Page entry : (ArrayList<Page>) pending) {
                        if (entry == null || entry.order != type) {
                            continue;
                        }
                        list.add(entry);
                    }
                } catch (ConcurrentModificationException unused) {
                }
                if (list.size() > 0) {
                    if (rank == -1) {
                        // prefer rank 0, else the last match
                        for (Page entry : (ArrayList<Page>) list) {
                            if (entry == null) {
                                continue;
                            }
                            if (entry.rank == 0) {
                                return entry;
                            }
                            page = entry;
                        }
                    } else {
                        for (Page entry : (ArrayList<Page>) list) {
                            if (entry == null || entry.rank != rank) {
                                continue;
                            }
                            return entry;
                        }
                    }
                }
            }
        }
        return page;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            return null;
        }
    }

    /**
     * Filters fieldContainer in three passes. First, fieldType must match, and pageIndex must
     * match unless it is -1. Then containerType must match unless it is -1. Then lightIndex must
     * match unless it is 0. Returns the first survivor in container order, or null. For example,
     * findField(201, -1, -1, 0) returns the first type-201 field on any page, container and light.
     */
    public final DocumentField findField(int fieldType, int containerType, int pageIndex, int lightIndex) {
        DocumentField documentField = null;
        ItemCollection itemCollection = this.fieldContainer;
        if (itemCollection == null) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        try {
            for (DocumentField next : (ArrayList<DocumentField>) this.fieldContainer.items) {
                if (next == null || next.fieldType != fieldType || pageIndex != -1 && next.pageIndex != pageIndex) {
                    continue;
                }
                list.add(next);
            }
        } catch (ConcurrentModificationException unused) {
        }
        if (containerType != -1) {
            ListIterator listIterator = list.listIterator();
            while (listIterator.hasNext()) {
                if (((DocumentField) listIterator.next()).containerType != containerType) {
                    listIterator.remove();
                }
            }
        }
        if (lightIndex != 0) {
            ListIterator listIterator2 = list.listIterator();
            while (listIterator2.hasNext()) {
                if (((DocumentField) listIterator2.next()).lightIndex != lightIndex) {
                    listIterator2.remove();
                }
            }
        }
        return list.size() > 0 ? (DocumentField) list.get(0) : documentField;
    }

    /**
     * Searches every page and light (pageIndex -1, lightIndex 0) and leaves decoding to
     * DocReaderBitmap.getBitmap. Returns null when no field matches.
     */
    public final Bitmap getBitmap(int fieldType, int containerType) {
        DocReaderBitmap bitmap = findField(fieldType, containerType, -1, 0);
        if (bitmap != null) {
            return bitmap.getBitmap();
        }
        return null;
    }

    /**
     * Returns count from the rank-0 page of this type. Because rank 0 has no fallback, a type
     * whose pages all have other ranks also gives 2.
     */
    public final int getPageOrientation(int type) {
        if (this.pageContainer == null) {
            return 2;
        }
        Page findPage = findPage(type, 0);
        return findPage != null ? findPage.count : 2;
    }

    /**
     * Picks a page using the rank -1 rule and returns the name of its first field of type 3, 18 or
     * 17. Returns null when any step finds nothing.
     */
    public final String getFieldText(int type) {
        if (this.pageContainer == null) {
            return null;
        }
        Page findPage = findPage(type, -1);
        if (findPage != null) {
            PageField pageField = findFieldOfType(findPage, -1);
            if (pageField != null) {
                return pageField.name;
            }
            return null;
        }
        return null;
    }
}
