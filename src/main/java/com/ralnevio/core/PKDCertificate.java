package com.ralnevio.core;

import androidx.annotation.Keep;

/**
 * A PKD certificate handed to the native core by NativeWrapper.AddPKDCertificates.
 */
@Keep
public class PKDCertificate {
}
