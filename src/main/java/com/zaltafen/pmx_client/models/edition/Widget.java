package com.zaltafen.pmx_client.models.edition;

import com.zaltafen.pmx_client.enums.WidgetType;

/**
 * An interactive element on a page, with its local file.
 */
public class Widget {
    private WidgetType mType;
    private String mFilePath;

    public Widget(WidgetType type, String filePath) {
        mType = type;
        mFilePath = filePath;
    }

    public WidgetType getType() {
        return mType;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
