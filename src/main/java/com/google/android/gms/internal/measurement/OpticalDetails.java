package com.google.android.gms.internal.measurement;

/**
 * Not a Play services class: the optical-check details of CheckResults (text, docType,
 * security, imageQA, vds, pagesCount). Every check starts at 2, the fallback
 * CheckResults.fromJson uses.
 */
public final class OpticalDetails {
    public int text = 2;
    public int docType = 2;
    public int security = 2;
    public int imageQA = 2;
    public int vds = 2;
    public int pagesCount;
}
