/*
 * Kinds of page widget; the media player accepts only AUDIO and VIDEO.
 */
package com.zaltafen.pmx_client.enums;

public enum WidgetType {
    AUDIO, VIDEO, LINK, WEB_VIEW, IMAGE_GALLERY, IMAGE_CLIPPING, ARTICLE
}
