/*
 * Screen that launchKioskSharingDialog opens; it adds nothing to Activity.
 */
package com.zaltafen.pmx_client.activities;

import android.app.Activity;

public class SharingActivity extends Activity {
}
