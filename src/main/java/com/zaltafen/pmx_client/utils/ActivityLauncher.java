/*
 * Builds and fires the app's intents from static methods. These open the reader and its widget
 * screens, mail and share choosers, the app store, dialog-style activities and system location
 * settings. Reader launches all start from getReaderIntent, which carries the cover as JSON, and
 * reset two InstanceStateHelper values before starting. Mail paths go through
 * launchMailWithChooser, which shows a toast instead when no mail client is installed. Dialog
 * screens go through getDialogIntent, which adds a header title and an icon string. Some methods
 * start activities for a result, so callers must handle the matching request code in
 * onActivityResult.
 */
package com.zaltafen.pmx_client.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.URLUtil;

import com.zaltafen.pmx_client.R;
import com.zaltafen.pmx_client.activities.CoverDescriptionActivity;
import com.zaltafen.pmx_client.activities.ImprintActivity;
import com.zaltafen.pmx_client.activities.LoginActivity;
import com.zaltafen.pmx_client.activities.ReviewActivity;
import com.zaltafen.pmx_client.activities.SettingsActivity;
import com.zaltafen.pmx_client.activities.SharingActivity;
import com.zaltafen.pmx_client.activities.SubscriptionActivity;
import com.zaltafen.pmx_client.activities.VoucherActivity;
import com.zaltafen.pmx_client.activities.reader.ArticleActivity;
import com.zaltafen.pmx_client.activities.reader.ImageClippingActivity;
import com.zaltafen.pmx_client.activities.reader.ImageGalleryActivity;
import com.zaltafen.pmx_client.activities.reader.WebViewWidgetActivity;
import com.zaltafen.pmx_client.activities.reader.WidgetActivity;
import com.zaltafen.pmx_client.database.AsyncDatabaseHelper;
import com.zaltafen.pmx_client.enums.ToolbarAdapterType;
import com.zaltafen.pmx_client.enums.WidgetType;
import com.zaltafen.pmx_client.exceptions.EditionNotFoundException;
import com.zaltafen.pmx_client.exceptions.PageNotFoundException;
import com.zaltafen.pmx_client.listener.AutomaticInvokerTaskListener;
import com.zaltafen.pmx_client.models.edition.Widget;
import com.zaltafen.pmx_client.models.profile.Cover;
import com.zaltafen.pmx_client.models.search.SearchResult;
import com.zaltafen.pmx_client.mvpviews.articles.ArticlesSliderActivity;
import com.zaltafen.pmx_client.mvpviews.lockscreen.LockScreenActivity;
import com.zaltafen.pmx_client.mvpviews.readercontainer.ReaderContainerActivity;
import com.zaltafen.pmx_client.utils.io.FileHelper;

import java.io.File;
import java.util.List;

/**
 * Holds no state: every method builds an intent from its arguments, string resources and Branding
 * values, then starts it on the given context.
 */
public class ActivityLauncher {

    private static final String LOG_TAG = "ActivityLauncher";

    /**
     * Stripped from addresses passed to launchMailActivity so the intent gets a bare address.
     */
    private static final String PREFIX_MAILTO_URL = "mailto:";

    /**
     * Used by launchGpsSettings; the caller's onActivityResult receives this code when the user
     * leaves the location settings screen.
     */
    public static final int REQUEST_CODE_GPS_SETTINGS = 1000;

    /**
     * Launch ReaderActivity Async.
     * Activity results appear in the {@link Activity#onActivityResult(int, int, Intent)}.
     * @param activity The activity from which the reader activity will launch.
     * @param coverId The ID of the cover.
     * @param requestCode The request code that will be used for the result identification.
     */
    public static void launchReaderActivityForResultAsync(final Activity activity, final long coverId, final int requestCode) {
        // The cover is loaded by ID through AsyncDatabaseHelper, and the reader starts only inside
        // the callback, so this method returns before the activity is launched.
        AsyncDatabaseHelper.getCover(coverId, new AutomaticInvokerTaskListener<Cover>() {
            @Override
            public void onTaskFinished(Cover cover) {
                ActivityLauncher.launchReaderActivityForResult(activity, cover, requestCode);
            }
        });
    }

    /**
     * Launch ReaderActivity.
     * Activity results appear in the {@link Activity#onActivityResult(int, int, Intent)}.
     * @param activity The activity from which the reader activity will launch.
     * @param cover The cover to display.
     * @param requestCode The request code that will be used for the result identification.
     */
    public static void launchReaderActivityForResult(Activity activity, Cover cover, int requestCode) {
        // Every reader launch begins from the same base intent and goes through the private
        // overload that resets reader state.
        Intent intent = getReaderIntent(activity, cover);
        launchReaderActivityForResult(activity, intent, requestCode);
    }

    /**
     * The cover is serialized to JSON with GsonHelper, and its edition ID is added separately as a
     * long extra; the intent is returned unstarted so callers can add extras or start it
     * themselves.
     */
    public static Intent getReaderIntent(Context context, Cover cover) {
        Intent intent = new Intent(context, ReaderContainerActivity.class);
        intent.putExtra("intent_key_cover", GsonHelper.parseCoverToJson(cover));
        intent.putExtra("intent_key_edition_id", cover.mEditionId);
        return intent;
    }

    /**
     * Writes false under the navigation-open key and PAGE under the selected-adapter key in the
     * shared InstanceStateHelper before starting, so the reader always begins from those values,
     * not from whatever an earlier session left there.
     */
    private static void launchReaderActivityForResult(Activity activity, Intent intent, int requestCode) {
        InstanceStateHelper.getInstance().putBoolean("state_key_is_navigation_open", false);
        InstanceStateHelper.getInstance().putString("state_key_selected_adapter_type", ToolbarAdapterType.PAGE.name());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload chosen by the type of the third argument: an int value such as 3 selects this
     * page-index version, so a page ID has to be passed as a long to reach the other version. The
     * request code is also put in the intent as an extra.
     */
    public static void launchReaderActivityOnPageForResult(Activity activity, Cover cover, int pageIndex, int requestCode) {
        Intent intent = getReaderIntent(activity, cover);
        intent.putExtra("intent_key_request_code", requestCode);
        intent.putExtra("intent_key_page_index", pageIndex);
        launchReaderActivityForResult(activity, intent, requestCode);
    }

    /**
     * Same as the index variant, but it targets the page by its long ID under a different extra
     * key.
     */
    public static void launchReaderActivityOnPageForResult(Activity activity, Cover cover, long pageId, int requestCode) {
        Intent intent = getReaderIntent(activity, cover);
        intent.putExtra("intent_key_request_code", requestCode);
        intent.putExtra("intent_key_page_id", pageId);
        launchReaderActivityForResult(activity, intent, requestCode);
    }

    /**
     * Starts the reader without a result, adding the search hit as JSON and the cover's language.
     * It repeats the state reset from the private launcher because that method needs an Activity
     * and this one takes only a Context.
     */
    public static void launchArticleActivityBySearch(Context context, Cover cover, SearchResult searchResult) {
        Intent intent = getReaderIntent(context, cover);
        intent.putExtra("intent_key_search_result", GsonHelper.parseSearchResultToJson(searchResult));
        intent.putExtra("intent_key_language", cover.mLanguage);
        InstanceStateHelper.getInstance().putBoolean("state_key_is_navigation_open", false);
        InstanceStateHelper.getInstance().putString("state_key_selected_adapter_type", ToolbarAdapterType.PAGE.name());
        context.startActivity(intent);
    }

    public static void launchMailActivity(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        email = email.startsWith(PREFIX_MAILTO_URL) ? email.replace(PREFIX_MAILTO_URL, "") : email;
        // A generic message MIME type, so the chooser offers apps that accept send-message
        // intents.
        intent.setType("message/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        context.startActivity(Intent.createChooser(intent, context.getText(R.string.email_chooser_text)));
    }

    public static void launchAppSharing(Context context) {
        // The string resource gets the app name and the store URL from Utils as its two format
        // arguments.
        String text = context.getString(R.string.share_app_twitter_body, context.getString(R.string.app_name), Utils.getStoreUrl());
        launchSharing(context, text);
    }

    public static void launchEditionSharing(Context context, String editionName) {
        String text = context.getString(R.string.share_edition_twitter_body, context.getString(R.string.app_name), editionName, Utils.getStoreUrl());
        launchSharing(context, text);
    }

    /**
     * Shared by the app and edition sharing methods; the text goes into a plain send intent from
     * IntentHelper and is always shown through a chooser.
     */
    private static void launchSharing(Context context, String text) {
        Intent intent = IntentHelper.getBaseSendTextIntent(text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_text)));
    }

    public static void launchMailForAppSharing(Context context) {
        String text = context.getString(R.string.share_app_email_body, context.getString(R.string.app_name), Utils.getStoreUrl());
        launchMailForSharing(context, text);
    }

    private static void launchMailForSharing(Context context, String text) {
        // The empty first argument leaves the recipient open, so the user picks the address in the
        // mail app.
        Intent intent = IntentHelper.getEmailShareIntent("", context.getString(R.string.share_email_subject), text);
        launchMailWithChooser(context, intent);
    }

    /**
     * Every mail path in this class, including sendRateEmail, passes through this check; without a
     * mail client the user gets a long toast instead of an empty chooser.
     */
    private static void launchMailWithChooser(Context context, Intent intent) {
        if (Utils.isMailClientInstalled(context)) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_text)));
        } else {
            Toaster.toastLong(R.string.toast_no_mail_configured);
        }
    }

    public static void launchMailForEditionSharing(Context context, String editionName) {
        String text = context.getString(R.string.share_edition_email_body, context.getString(R.string.app_name), editionName, Utils.getStoreUrl());
        launchMailForSharing(context, text);
    }

    public static void launchMailToSharePdf(Context context, List<Cover> editions) {
        String text = getPdfShareText(editions);
        Intent intent = IntentHelper.getEmailShareIntent("", "", text);
        launchMailWithChooser(context, intent);
    }

    /**
     * Builds one block per cover; for example, covers A with url1 and B with url2 give
     * "A:\nurl1\n\nB:\nurl2\n\n". An empty list gives an empty body.
     */
    private static String getPdfShareText(List<Cover> editions) {
        StringBuilder builder = new StringBuilder();
        for (Cover edition : editions) {
            builder.append(edition.mTitle).append(":\n").append(edition.mPdfUrl).append("\n\n");
        }
        return builder.toString();
    }

    public static void launchExternalBrowser(Context context, String url) {
        // Invalid URLs show the corrupt-widget toast and start nothing.
        if (!URLUtil.isValidUrl(url)) {
            Toaster.toastLong(R.string.toast_error_widget_is_corrupt);
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchWebViewActivity(Context context, long widgetId) {
        Intent intent = new Intent(context, WebViewWidgetActivity.class);
        // The "widget_id" key is shared by the web view, gallery, clipping, article and widget
        // launchers below.
        intent.putExtra("widget_id", widgetId);
        context.startActivity(intent);
    }

    /**
     * Besides the declared exceptions, a widget that is neither audio nor video makes
     * getMediaFormat throw an unchecked IllegalArgumentException, which reaches the caller.
     */
    public static void launchMediaPlayer(Context context, Widget widget) throws
            EditionNotFoundException, PageNotFoundException {
        Intent intent = getMediaIntent(context, widget);
        context.startActivity(intent);
    }

    private static Intent getMediaIntent(Context context, Widget widget)
            throws EditionNotFoundException, PageNotFoundException {
        String format = getMediaFormat(widget.getType());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Grants the receiving player read access to the content URI; without it, a FileProvider
        // URI could not be opened by another app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUriForFile(context, widget.getFilePath()), format);
        return intent;
    }

    private static Uri getUriForFile(Context context, String filePath)
            throws PageNotFoundException {
        // On newer versions, the file is exposed through FileProvider, whose authority must match
        // a provider declared for the app. Older versions get a URI parsed from the local path
        // that FileHelper resolves.
        if (Utils.isDeviceVersionAboveMarshmallow()) {
            return FileProvider.getUriForFile(context, "com.pressmatrix.ihkfmain.provider",
                    new File(filePath));
        } else {
            return Uri.parse(FileHelper.getLocalFilePath(filePath));
        }
    }

    /**
     * Maps only AUDIO to audio/mp3 and VIDEO to video/mp4, and every other widget type is
     * rejected.
     */
    private static String getMediaFormat(WidgetType type) {
        switch (type) {
            case AUDIO:
                return "audio/mp3";
            case VIDEO:
                return "video/mp4";
            default:
                throw new IllegalArgumentException("The type of the clicked widget is neither audio nor video");
        }
    }

    public static void launchImageGalleryActivity(Context context, long widgetId) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("widget_id", widgetId);
        context.startActivity(intent);
    }

    public static void launchImageClippingActivity(Context context, long widgetId) {
        Intent intent = new Intent(context, ImageClippingActivity.class);
        intent.putExtra("widget_id", widgetId);
        context.startActivity(intent);
    }

    public static void launchArticleActivity(Context context, long widgetId, String language) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("intent_key_language", language);
        context.startActivity(intent);
    }

    /**
     * This overload passes the article text itself instead of a widget ID, so the activity gets
     * its content from the intent.
     */
    public static void launchArticleActivity(Context context, String articleText, String language) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("intent_key_article_text", articleText);
        intent.putExtra("intent_key_language", language);
        context.startActivity(intent);
    }

    public static void launchWidgetActivity(Context context, long widgetId) {
        Intent intent = new Intent(context, WidgetActivity.class);
        intent.putExtra("widget_id", widgetId);
        context.startActivity(intent);
    }

    /**
     * A missing store app makes startActivity throw ActivityNotFoundException, which is logged and
     * swallowed here so a rating prompt cannot crash the caller.
     */
    public static void tryLaunchMarketAppForRating(Context context) {
        try {
            launchMarketAppForRating(context);
        } catch (ActivityNotFoundException e) {
            Log.e(LOG_TAG, ":: tryLaunchMarketAppForRating ::", e);
        }
    }

    private static void launchMarketAppForRating(Context context) {
        launchMarketApp(context, context.getPackageName());
    }

    public static final String GOOGLE_MARKET_URL = "market://details?id=";
    public static final String AMAZON_MARKET_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

    public static void launchMarketApp(Context context, String pkg) {
        String url = (Branding.isAmazonAppStore() ? AMAZON_MARKET_URL : GOOGLE_MARKET_URL) + pkg;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent);
    }

    /**
     * Uses SENDTO with a mailto URI built from the Branding "review_email" address, so only mail
     * apps match; the subject is formatted with the app name. Like the other mail paths, it falls
     * back to a toast when no mail client exists.
     */
    public static void sendRateEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                Branding.getString("review_email"), null));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.rate_email_subject, context.getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.rate_email_body));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        launchMailWithChooser(context, intent);
    }

    public static void launchSettingsDialog(Context context) {
        Intent intent = getDialogIntent(context, SettingsActivity.class, R.string.button_text_settings, R.string.icon_settings);
        context.startActivity(intent);
    }

    /**
     * Resolves both string resource IDs before delegating, so the String overload is the single
     * place where the header extras are set.
     */
    public static Intent getDialogIntent(Context context, Class activity, int titleTextId, int iconTextId) {
        return getDialogIntent(context, activity, context.getString(titleTextId), context.getString(iconTextId));
    }

    /**
     * Every dialog launcher in this class builds its intent here, adding the header title and icon
     * text as extras on an explicit intent for the given activity class.
     */
    public static Intent getDialogIntent(Context context, Class activity, String titleText, String iconText) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("dialog_header_title", titleText);
        intent.putExtra("dialog_header_icon", iconText);
        return intent;
    }

    public static void launchVoucherDialog(Context context) {
        Intent intent = getDialogIntent(context, VoucherActivity.class, R.string.button_text_voucher, R.string.icon_voucher);
        context.startActivity(intent);
    }

    public static void launchKioskSubscriptionsDialog(Context context) {
        launchSubscriptionsDialog(context, true);
    }

    /**
     * The boolean extra is true from launchKioskSubscriptionsDialog and false from
     * launchReaderSubscriptionsDialog, and it tells the subscription screen which entry point
     * opened it.
     */
    private static void launchSubscriptionsDialog(Context context, boolean isFromKiosk) {
        Intent intent = getDialogIntent(context, SubscriptionActivity.class, R.string.button_text_subscription, R.string.icon_subscriptions);
        intent.putExtra("is_from_kiosk", isFromKiosk);
        context.startActivity(intent);
    }

    public static void launchReaderSubscriptionsDialog(Context context) {
        launchSubscriptionsDialog(context, false);
    }

    public static void launchKioskSharingDialog(Context context) {
        Intent intent = getDialogIntent(context, SharingActivity.class, R.string.button_text_social_media, R.string.icon_share_filled);
        context.startActivity(intent);
    }

    public static void launchImprintDialog(Context context) {
        Intent intent = getDialogIntent(context, ImprintActivity.class, R.string.button_text_imprint, R.string.icon_imprint);
        context.startActivity(intent);
    }

    public static void launchSigningDialog(Context context) {
        Intent intent = getDialogIntent(context, LoginActivity.class, R.string.button_text_login_and_register, R.string.icon_user);
        context.startActivity(intent);
    }

    public static void launchReviewDialog(Context context) {
        Intent intent = getDialogIntent(context, ReviewActivity.class, R.string.rate_view_title, R.string.icon_purchased);
        context.startActivity(intent);
    }

    public static void launchCoverDescriptionDialog(Context context, String description) {
        Intent intent = getDialogIntent(context, CoverDescriptionActivity.class, R.string.cover_description_title, R.string.icon_info_filled);
        intent.putExtra("intent_extra_cover_description", description);
        context.startActivity(intent);
    }

    /**
     * Launch Articles slider activity
     * @param activity The activity from which the articles activity will launch.
     * @param requestCode The request code that will be used for the result identification.
     * @param articlePos The clicked article position
     */
    public static void launchArticlesSliderActivity(Activity activity, int articlePos, int requestCode) {
        // The clicked position is passed as an extra, and the result returns to the caller under
        // the given request code.
        Intent intent = new Intent(activity, ArticlesSliderActivity.class);
        intent.putExtra("intent_key_article_position", articlePos);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchLockScreenActivity(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK allows launching from any context, and CLEAR_TOP brings an existing lock screen
        // to the top and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void launchGpsSettings(Activity activity) {
        // The result comes back under REQUEST_CODE_GPS_SETTINGS.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
    }
}
