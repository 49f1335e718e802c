/*
 * Reader screen, started for result with the cover's edition id and JSON.
 */
package com.zaltafen.pmx_client.mvpviews.readercontainer;

import android.app.Activity;

public class ReaderContainerActivity extends Activity {
}
