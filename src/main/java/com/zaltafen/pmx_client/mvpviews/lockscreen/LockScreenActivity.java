/*
 * Plain Activity subclass that declares no members of its own.
 */
package com.zaltafen.pmx_client.mvpviews.lockscreen;

import android.app.Activity;

public class LockScreenActivity extends Activity {
}
