/*
 * Toolbar adapter kinds; launching the reader stores PAGE as the selected one.
 */
package com.zaltafen.pmx_client.enums;

public enum ToolbarAdapterType {
    PAGE
}
