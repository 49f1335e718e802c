/*
 * Screen started for result with the position of an article.
 */
package com.zaltafen.pmx_client.mvpviews.articles;

import android.app.Activity;

public class ArticlesSliderActivity extends Activity {
}
