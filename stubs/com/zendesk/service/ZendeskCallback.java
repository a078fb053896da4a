package com.zendesk.service;

/** Stand-in for the support SDK's result callback (not served). */
public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
