package com.zaltafen.pmx_client.models.profile;

/**
 * The cover of an edition, as the kiosk and the reader know it.
 */
public class Cover {
    public long mId;
    public long mEditionId;
    public String mLanguage;
    public String mTitle;
    public String mPdfUrl;
}
