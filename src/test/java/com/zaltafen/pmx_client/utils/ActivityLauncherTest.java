/*
 * Robolectric tests for ActivityLauncher, run from a SettingsActivity built fresh for each test.
 * Each test calls launcher methods, then pops the recorded intents from the shadow activity in
 * call order and checks target class, extras, flags and request codes. Where a launch is refused,
 * or should reset screen state, the tests check toasts, logs and the instance_state preferences.
 * AsyncTasks are made to run inline where the database is read.
 */
package com.zaltafen.pmx_client.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.zaltafen.pmx_client.R;
import com.zaltafen.pmx_client.activities.*;
import com.zaltafen.pmx_client.activities.reader.*;
import com.zaltafen.pmx_client.database.DatabaseHelper;
import com.zaltafen.pmx_client.enums.WidgetType;
import com.zaltafen.pmx_client.exceptions.EditionNotFoundException;
import com.zaltafen.pmx_client.models.edition.Widget;
import com.zaltafen.pmx_client.models.profile.Cover;
import com.zaltafen.pmx_client.models.search.SearchResult;
import com.zaltafen.pmx_client.mvpviews.articles.ArticlesSliderActivity;
import com.zaltafen.pmx_client.mvpviews.readercontainer.ReaderContainerActivity;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    /**
     * Expected store address. In this build, branding does not pick the Amazon prefix, and
     * getStoreUrl appends the package name.
     */
    private static final String STORE_URL = "market://details?id=com.zaltafen.pmx_client";

    private Activity mActivity;
    private ShadowActivity mShadow;
    private SharedPreferences mState;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so the activity can start other screens and its
        // shadow records them.
        mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        mShadow = shadowOf(mActivity);
        // This is the same file InstanceStateHelper writes, so the launcher's state resets are
        // visible here. Mode 0 is MODE_PRIVATE.
        mState = mActivity.getSharedPreferences(InstanceStateHelper.PREFERENCES_NAME, 0);
    }

    /**
     * Cover with edition 42 and language de; mId stays 0.
     */
    private static Cover cover() {
        Cover cover = new Cover();
        cover.mEditionId = 42;
        cover.mLanguage = "de";
        cover.mTitle = "Spring";
        cover.mPdfUrl = "http://example.com/spring.pdf";
        return cover;
    }

    /**
     * Sets both state keys to values other than the expected ones. Then assertStateReset can pass
     * only if the launch rewrote them.
     */
    private void dirtyState() {
        mState.edit().putBoolean("state_key_is_navigation_open", true).putString("state_key_selected_adapter_type", "X").apply();
    }

    /**
     * Each default is the opposite of the expected value: true for the boolean, null for the
     * string. So a key the launch never wrote fails.
     */
    private void assertStateReset() {
        assertFalse(mState.getBoolean("state_key_is_navigation_open", true));
        assertEquals("PAGE", mState.getString("state_key_selected_adapter_type", null));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so successive calls walk
     * the launches in order. If nothing was started, the result is null and getComponent throws.
     */
    private Intent next(Class<?> screen) {
        Intent intent = mShadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * These launches wrap their intent in a chooser. The real intent is the EXTRA_INTENT inside
     * it.
     */
    private Intent chosen() {
        Intent chooser = mShadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void readerOpensWithCoverAndResetState() {
        dirtyState();
        // Request code 7 must come back as the recorded requestCode.
        ActivityLauncher.launchReaderActivityForResult(mActivity, cover(), 7);
        ShadowActivity.IntentForResult reader = mShadow.getNextStartedActivityForResult();
        assertEquals(7, reader.requestCode);
        assertEquals(ReaderContainerActivity.class.getName(), reader.intent.getComponent().getClassName());
        // The default of 0 differs from 42, so a missing extra fails.
        assertEquals(42L, reader.intent.getLongExtra("intent_key_edition_id", 0));
        // The cover travels as Gson JSON whose keys are the field names.
        assertTrue(reader.intent.getStringExtra("intent_key_cover").contains("\"mEditionId\":42"));
        assertStateReset();

        // An int page argument selects by index, and the request code 8 is also copied into the
        // intent.
        ActivityLauncher.launchReaderActivityOnPageForResult(mActivity, cover(), 5, 8);
        Intent onIndex = mShadow.getNextStartedActivityForResult().intent;
        assertEquals(5, onIndex.getIntExtra("intent_key_page_index", -1));
        assertEquals(8, onIndex.getIntExtra("intent_key_request_code", -1));
        // The long overload, called with 5L, selects by page id instead of by index.
        ActivityLauncher.launchReaderActivityOnPageForResult(mActivity, cover(), 5L, 8);
        assertEquals(5L, mShadow.getNextStartedActivityForResult().intent.getLongExtra("intent_key_page_id", -1));

        // The state is dirtied again so the search launch is checked for its own reset.
        dirtyState();
        SearchResult hit = new SearchResult();
        hit.mText = "found";
        ActivityLauncher.launchArticleActivityBySearch(mActivity, cover(), hit);
        // The search launch is started without a result, unlike the reader launches.
        Intent bySearch = mShadow.getNextStartedActivity();
        assertEquals("de", bySearch.getStringExtra("intent_key_language"));
        assertTrue(bySearch.getStringExtra("intent_key_search_result").contains("found"));
        assertStateReset();
    }

    @Test
    public void readerAsyncReadsCoverFromDatabase() {
        // Background database reads run inline when submitted; onPostExecute still waits for the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContentValues values = new ContentValues();
        // Row 3 points to edition 42; language, title and pdf_url stay NULL.
        values.put("_id", 3);
        values.put("edition_id", 42);
        new DatabaseHelper(mActivity).getWritableDatabase().insert(DatabaseHelper.TABLE_COVERS, null, values);

        // Id 3 exists and id 4 does not, so the second lookup ends in onTaskFailed.
        ActivityLauncher.launchReaderActivityForResultAsync(mActivity, 3, 9);
        ActivityLauncher.launchReaderActivityForResultAsync(mActivity, 4, 9);
        // Delivers both onPostExecute callbacks that are queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42L, mShadow.getNextStartedActivityForResult().intent.getLongExtra("intent_key_edition_id", 0));
        // There is only one reader start; the missing id 4 launched nothing.
        assertNull(mShadow.getNextStartedActivityForResult());

        // The failure reaches AutomaticInvokerTaskListener, which logs it under its own tag with
        // the exception attached.
        assertTrue(ShadowLog.getLogsForTag("AutomaticInvokerTaskListener").get(0).throwable instanceof EditionNotFoundException);
    }

    @Test
    public void mailAndSharingGoThroughChooser() {
        // The mailto: prefix is stripped, and the bare address lands in EXTRA_EMAIL as a
        // one-element array.
        ActivityLauncher.launchMailActivity(mActivity, "mailto:reader@example.com");
        assertArrayEquals(new String[]{"reader@example.com"}, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
        ActivityLauncher.launchAppSharing(mActivity);
        // Both share texts end with the store address, STORE_URL.
        assertEquals("Reading PMX Client: " + STORE_URL, chosen().getStringExtra(Intent.EXTRA_TEXT));
        ActivityLauncher.launchEditionSharing(mActivity, "Spring");
        assertEquals("Reading Spring in PMX Client: " + STORE_URL, chosen().getStringExtra(Intent.EXTRA_TEXT));

        // No activity answers mailto: yet, so the launcher shows a toast instead of starting
        // anything.
        ActivityLauncher.launchMailForAppSharing(mActivity);
        assertNull(mShadow.getNextStartedActivity());
        assertEquals(mActivity.getString(R.string.toast_no_mail_configured), ShadowToast.getTextOfLatestToast());

        // Registers a handler for the same mailto: intent that Utils.isMailClientInstalled
        // queries, so the later mail launches pass that check.
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), new ResolveInfo());
        ActivityLauncher.launchMailForAppSharing(mActivity);
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_URL));
        ActivityLauncher.launchMailForEditionSharing(mActivity, "Spring");
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("I read Spring with PMX Client"));
        ActivityLauncher.launchMailToSharePdf(mActivity, Collections.singletonList(cover()));
        // Each cover adds its title, a colon and newline, its pdf URL and a blank line. One cover
        // gives exactly this string.
        assertEquals("Spring:\nhttp://example.com/spring.pdf\n\n", chosen().getStringExtra(Intent.EXTRA_TEXT));
        ActivityLauncher.sendRateEmail(mActivity);
        Intent rate = chosen();
        // The rate mail carries its recipient in the mailto data URI, not in EXTRA_EMAIL.
        assertEquals("review@zaltafen.com", rate.getData().getSchemeSpecificPart());
        assertEquals("Feedback on PMX Client", rate.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void browserAndStoreOpenOnlyValidUrls() {
        // A string that does not parse as a URL starts nothing and shows the corrupt-widget toast.
        ActivityLauncher.launchExternalBrowser(mActivity, "not a url");
        assertNull(mShadow.getNextStartedActivity());
        assertEquals(mActivity.getString(R.string.toast_error_widget_is_corrupt), ShadowToast.getTextOfLatestToast());
        ActivityLauncher.launchExternalBrowser(mActivity, "https://example.com/a");
        assertEquals("https://example.com/a", mShadow.getNextStartedActivity().getDataString());

        // The store intent opens STORE_URL and must carry FLAG_ACTIVITY_NEW_TASK.
        ActivityLauncher.tryLaunchMarketAppForRating(mActivity);
        Intent store = mShadow.getNextStartedActivity();
        assertEquals(STORE_URL, store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void widgetScreensGetTheWidget() {
        ActivityLauncher.launchWebViewActivity(mActivity, 1);
        // The id is sent as a long extra; the default of 0 differs from 1.
        assertEquals(1, next(WebViewWidgetActivity.class).getLongExtra("widget_id", 0));
        ActivityLauncher.launchImageGalleryActivity(mActivity, 2);
        next(ImageGalleryActivity.class);
        ActivityLauncher.launchImageClippingActivity(mActivity, 3);
        next(ImageClippingActivity.class);
        ActivityLauncher.launchWidgetActivity(mActivity, 4);
        next(WidgetActivity.class);
        ActivityLauncher.launchArticleActivity(mActivity, 5L, "de");
        assertEquals("de", next(ArticleActivity.class).getStringExtra("intent_key_language"));
        ActivityLauncher.launchArticleActivity(mActivity, "text", "en");
        assertEquals("text", next(ArticleActivity.class).getStringExtra("intent_key_article_text"));
    }

    @Test
    public void mediaPlayerTakesAudioAndVideoOnly() throws Exception {
        String path = new File(mActivity.getFilesDir(), "song.mp3").getPath();
        ActivityLauncher.launchMediaPlayer(mActivity, new Widget(WidgetType.AUDIO, path));
        Intent audio = mShadow.getNextStartedActivity();
        assertEquals("audio/mp3", audio.getType());
        assertEquals("content", audio.getData().getScheme());
        // Read permission travels with the intent, which the receiving app needs in order to open
        // a content URI.
        assertTrue((audio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ActivityLauncher.launchMediaPlayer(mActivity, new Widget(WidgetType.VIDEO, path));
        assertEquals("video/mp4", mShadow.getNextStartedActivity().getType());
        // A LINK widget must throw IllegalArgumentException before anything is started.
        try {
            ActivityLauncher.launchMediaPlayer(mActivity, new Widget(WidgetType.LINK, path));
            fail("a link is no media");
        } catch (IllegalArgumentException expected) {
            assertNull(mShadow.getNextStartedActivity());
        }
    }

    @Test
    public void dialogScreensGetTheirHeader() {
        ActivityLauncher.launchSettingsDialog(mActivity);
        Intent settings = next(SettingsActivity.class);
        // The header title and icon both come from string resources.
        assertEquals(mActivity.getString(R.string.button_text_settings), settings.getStringExtra("dialog_header_title"));
        assertEquals(mActivity.getString(R.string.icon_settings), settings.getStringExtra("dialog_header_icon"));
        ActivityLauncher.launchKioskSubscriptionsDialog(mActivity);
        // In both is_from_kiosk checks the default is the opposite of the expected value, so an
        // absent extra fails.
        assertTrue(next(SubscriptionActivity.class).getBooleanExtra("is_from_kiosk", false));
        ActivityLauncher.launchReaderSubscriptionsDialog(mActivity);
        assertFalse(next(SubscriptionActivity.class).getBooleanExtra("is_from_kiosk", true));
        ActivityLauncher.launchVoucherDialog(mActivity);
        next(VoucherActivity.class);
        ActivityLauncher.launchKioskSharingDialog(mActivity);
        next(SharingActivity.class);
        ActivityLauncher.launchImprintDialog(mActivity);
        next(ImprintActivity.class);
        ActivityLauncher.launchSigningDialog(mActivity);
        next(LoginActivity.class);
        ActivityLauncher.launchReviewDialog(mActivity);
        assertEquals(mActivity.getString(R.string.rate_view_title), next(ReviewActivity.class).getStringExtra("dialog_header_title"));
        ActivityLauncher.launchCoverDescriptionDialog(mActivity, "About spring");
        assertEquals("About spring", next(CoverDescriptionActivity.class).getStringExtra("intent_extra_cover_description"));
    }

    @Test
    public void sliderLockScreenAndGpsSettings() {
        // Position 3 and request code 11 are checked separately.
        ActivityLauncher.launchArticlesSliderActivity(mActivity, 3, 11);
        ShadowActivity.IntentForResult slider = mShadow.getNextStartedActivityForResult();
        assertEquals(11, slider.requestCode);
        assertEquals(ArticlesSliderActivity.class.getName(), slider.intent.getComponent().getClassName());
        assertEquals(3, slider.intent.getIntExtra("intent_key_article_position", -1));
        ActivityLauncher.launchGpsSettings(mActivity);
        ShadowActivity.IntentForResult gps = mShadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
        // GPS settings are started for result with the launcher's own request code constant.
        assertEquals(ActivityLauncher.REQUEST_CODE_GPS_SETTINGS, gps.requestCode);

        ActivityLauncher.launchLockScreenActivity(mActivity);
        // The mask keeps only the two flags under test, so other flags on the intent do not
        // matter.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, mShadow.getNextStartedActivity().getFlags() & flags);
    }
}
