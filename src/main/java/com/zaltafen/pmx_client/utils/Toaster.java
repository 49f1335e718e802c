/*
 * Shows a string resource as a long toast, using the application context.
 */
package com.zaltafen.pmx_client.utils;

import android.widget.Toast;

import com.zaltafen.pmx_client.PmxApplication;

public class Toaster {

    public static void toastLong(int textId) {
        Toast.makeText(PmxApplication.getContext(), textId, Toast.LENGTH_LONG).show();
    }
}
