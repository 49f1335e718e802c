/*
 * Turns models into JSON with one shared Gson instance. Gson's default naming keeps field names,
 * so a cover yields keys such as mEditionId.
 */
package com.zaltafen.pmx_client.utils;

import com.google.gson.Gson;
import com.zaltafen.pmx_client.models.profile.Cover;
import com.zaltafen.pmx_client.models.search.SearchResult;

public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static String parseCoverToJson(Cover cover) {
        return GSON.toJson(cover);
    }

    public static String parseSearchResultToJson(SearchResult searchResult) {
        return GSON.toJson(searchResult);
    }
}
