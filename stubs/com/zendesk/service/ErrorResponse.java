package com.zendesk.service;

/** Stand-in for the support SDK's error answer (not served): why a request failed. */
public final class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
