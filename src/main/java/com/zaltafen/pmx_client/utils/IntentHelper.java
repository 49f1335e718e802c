/*
 * Builds intents without starting them: a plain-text ACTION_SEND intent, and a mailto
 * ACTION_SENDTO intent that carries a subject and a text.
 */
package com.zaltafen.pmx_client.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    public static Intent getBaseSendTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * A mail to that address (empty: the user picks one) with subject and text.
     */
    public static Intent getEmailShareIntent(String email, String subject, String text) {
        // fromParts puts the address into the scheme-specific part, so the data reads mailto:
        // followed by the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
