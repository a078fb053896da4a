/*
 * Rethrows the stored exception when an observed value is a failed Kotlin Result; successful
 * values are ignored.
 */
package com.ralnevio.documentreader.api;

import androidx.lifecycle.Observer;

import kotlin.ResultKt;

public final class ResultObserver implements Observer<Object> {

    @Override
    public void onChanged(Object obj) {
        ResultKt.throwOnFailure(obj);
    }

}
