package com.google.android.gms.internal.measurement;

/**
 * Not a Play services class: the optical-check details of CheckResults (a text, b docType,
 * c security, d imageQA, e vds, f pagesCount). Every check starts at 2, the fallback
 * CheckResults.fromJson uses.
 */
public final class OpticalDetails {
    public int a = 2;
    public int b = 2;
    public int c = 2;
    public int d = 2;
    public int e = 2;
    public int f;
}
