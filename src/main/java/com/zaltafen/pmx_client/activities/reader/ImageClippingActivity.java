/*
 * Screen that launchImageClippingActivity opens; it adds nothing to Activity.
 */
package com.zaltafen.pmx_client.activities.reader;

import android.app.Activity;

public class ImageClippingActivity extends Activity {
}
