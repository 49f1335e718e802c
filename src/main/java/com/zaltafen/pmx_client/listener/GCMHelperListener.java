package com.zaltafen.pmx_client.listener;

/**
 * Hears how the GCM registration of GcmHelper ended.
 */
public interface GCMHelperListener {
    void onGCMRegistrationFinished();

    void onGCMRegistrationFailed();
}
