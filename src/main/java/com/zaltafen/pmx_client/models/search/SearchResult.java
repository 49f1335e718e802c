package com.zaltafen.pmx_client.models.search;

/**
 * A search hit, carried to the reader.
 */
public class SearchResult {
    public long mPageId;
    public String mText;
}
