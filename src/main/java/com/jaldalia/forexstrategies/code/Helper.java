/*
 * Gathers static utilities: opening other apps, store pages and web links, date and locale
 * handling, HTML parsing into a flat render list, view IDs, screen metrics, keyboard control and
 * request logging. parseHtml turns markup into a Jsoup tree, and collectRenderNodes walks that
 * tree recursively into tag and content pairs. The date helpers route through getGeneralLocale,
 * and the open helpers check for installed packages before choosing an intent. Many failures are
 * caught and printed or replaced by fallback values rather than thrown.
 */
package com.jaldalia.forexstrategies.code;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.objects.RenderDetailsTextObject;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Buffer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import retrofit2.Call;
import retrofit2.Response;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Helper {

    // Language codes accepted by getNotifLang. The list holds "in", so getNotifLang("in") returns
    // "in", while getLanguage()'s "id" gives "en".
    private static final String[] supportedLanguages = {"en", "ar", "de", "es", "in", "ms", "pl", "pt", "ru", "th", "tr", "vi", "zh"};
    // Shared by generateViewId; it starts at 1, so the first ID handed out is 1.
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    // The body is empty, so every debug line built in this class produces no output.
    public static void debugPrint(String log) {
    }

    // Flattens a node list into renderList in document order. A leaf element adds its tag with
    // content: "br" with none, "img" with its src, "head" nothing, and others with their inner
    // HTML. A node with children is split further only when its markup holds one of the markers
    // below; otherwise it becomes one entry. Example: <p>A<br>B</p> holds "<br", so its children
    // are visited: text A adds "p" with the p's inner HTML, br adds ("br", ""), and text B adds
    // nothing.
    private static void collectRenderNodes(List<RenderDetailsTextObject> renderList, List<Node> inputNodes) {
        if (inputNodes == null || inputNodes.size() == 0) {
            return;
        }

        // The input nodes share one parent, whose inner HTML the first text node adds.
        boolean parentTextAdded = false;
        for (Node inputNode : inputNodes) {
            int inSize = inputNode.childNodes().size();
            if (inSize == 0) {
                // Whitespace-only text nodes between tags are skipped here.
                if (!inputNode.outerHtml().trim().equals("")) {
                    if (inputNode instanceof Element) {
                        Element element = ((Element) inputNode);

                        switch (element.tagName()) {
                            case "br":
                                renderList.add(new RenderDetailsTextObject(element.tagName(), ""));
                                break;

                            case "img":
                                renderList.add(new RenderDetailsTextObject(element.tagName(), inputNode.attr("src")));
                                break;

                            case "head":
                                break;

                            default:
                                renderList.add(new RenderDetailsTextObject(element.tagName(), element.html()));

                        }

                    } else if (!parentTextAdded) {
                        // Text node: adds the parent's tag and full inner HTML, once for all its
                        // text nodes; the cast assumes the parent is an Element.
                        renderList.add(new RenderDetailsTextObject(inputNode.parentNode().nodeName(), ((Element) inputNode.parentNode()).html()));
                        parentTextAdded = true;
                    }

                }

            } else {
                // The markers match anywhere in the outer HTML, including nested descendants, so a
                // <ul> holding an <li> is split while a plain <p> with a <b> inside stays whole.
                if (stringContain(inputNode.outerHtml(), new String[]{"<li", "<img", "<br", "<html", "<body", "<head"})) {
                    collectRenderNodes(renderList, inputNode.childNodes());
                } else {
                    if (inputNode instanceof Element) {
                        Element element = ((Element) inputNode);
                        renderList.add(new RenderDetailsTextObject(element.tagName(), element.html()));
                    }

                }
            }
        }
    }

    // Tries the market: scheme first and uses the web store page only when no activity handles it;
    // the second start is not wrapped, so its failure propagates to the caller.
    private static void openMarketPage(@NonNull Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // True when the package manager knows the package; a missing package prints the stack trace
    // and gives false.
    public static boolean checkAppToInstall(@NonNull Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // True when either the hardware Back key or the hardware Home key is absent.
    public static boolean checkDeviceHaveSoftNavigationBar() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) || !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    // getLaunchIntentForPackage returns null for a package without a launcher activity; the
    // startActivity failure that follows is caught along with any other exception.
    private static void launchPackage(@NonNull Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Writes the request body into an okio Buffer to print it as UTF-8; the time is the gap
    // between the raw response's sent and received stamps.
    public static void debugRequestLog(Call<String> call, Response<String> response) {
        debugPrint("## ##############################################");
        debugPrint("## [SUCCESS URL]: " + call.request().url());
        debugPrint("## [METHOD]: " + call.request().method());
        debugPrint("## [CODE]: " + response.code());

        try {
            if (call.request().body() != null) {
                Buffer buffer = new Buffer();
                call.request().body().writeTo(buffer);
                debugPrint("## [POST PARAMS]: " + buffer.readUtf8());
            }
        } catch (Exception ignored) {

        }

        debugPrint("## [TIME]: " + (response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis()) + " ms");
        debugPrint("## ##############################################");
    }

    public static void debugRequestLog(Call<String> call, Throwable t) {
        debugPrint("## ##############################################");
        // Any failure other than a socket timeout is labeled as no connection.
        if (t instanceof SocketTimeoutException) {
            debugPrint("## [TIMEOUT URL]: " + call.request().url());
        } else {
            debugPrint("## [NO INTERNET URL]: " + call.request().url());
        }
        debugPrint("## ##############################################");
    }

    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the view intent.
    private static void openUri(@NonNull Context context, String uri) {
        try {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Uses getGeneralLocale, so a device set to Arabic parses and formats dates in English.
    public static String formatDate(String pattern, String newPattern, String dateString) {
        return formatDate(pattern, newPattern, dateString, getGeneralLocale());
    }

    // Parses dateString with pattern, reprints it with newPattern, and returns "" when parsing
    // fails. On failure under a non-English locale it retries once with Locale.ENGLISH, which then
    // also applies to the output. Example: "May 05, 2020" with "MMM dd, yyyy" fails under German,
    // where the month is "Mai", and the retry formats it in English. The English call does not
    // recurse again.
    public static String formatDate(String pattern, String newPattern, String dateString, Locale locale) {
        SimpleDateFormat curFormatter = new SimpleDateFormat(pattern, locale);
        SimpleDateFormat newFormatter = new SimpleDateFormat(newPattern, locale);

        String date = "";

        try {
            Date dateObj = curFormatter.parse(dateString);
            date = newFormatter.format(dateObj);
        } catch (ParseException e) {
            if (!locale.getLanguage().equals("en")) {
                debugPrint("inject english locale for dateFormat");
                date = formatDate(pattern, newPattern, dateString, Locale.ENGLISH);
            } else {
                debugPrint("ParseException - dateFormat");
            }
        }

        return date;
    }

    public static Spanned fromHtml(String string) {
        Spanned res;
        // FROM_HTML_MODE_LEGACY on API 24 and up keeps the behavior of the single-argument call
        // used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            res = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            res = Html.fromHtml(string);
        }
        return res;
    }

    // A lock-free counter: it reads the value, computes the next one, and commits only if no other
    // thread changed the value in between; otherwise it loops. It returns the value before the
    // step and wraps to 1 after 0x00FFFFFF. IDs therefore stay in 1..0x00FFFFFF, away from 0 and
    // from resource IDs, whose high byte is set.
    public static int generateViewId() {
        while (true) {
            final int result = viewIdCounter.get();
            int newViewId = result + 1;

            if (newViewId > 0x00FFFFFF) newViewId = 1;

            if (viewIdCounter.compareAndSet(result, newViewId)) {
                return result;
            }
        }
    }

    // Returns -1 when the app's own package cannot be found.
    public static int getAppBuildVersion() {
        try {
            PackageInfo pinfo = MainApp.applicationContext.getPackageManager().getPackageInfo(MainApp.applicationContext.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersion() {
        try {
            PackageInfo pinfo = MainApp.applicationContext.getPackageManager().getPackageInfo(MainApp.applicationContext.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    public static String getDateByTimeStamp(long timestampMillis) {
        return getDateByTimeStamp(timestampMillis, "dd.MM.yyyy");
    }

    // An invalid pattern throws from the SimpleDateFormat constructor, and the method then returns
    // "unknown".
    public static String getDateByTimeStamp(long timestampMillis, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Helper.getGeneralLocale());
            return simpleDateFormat.format(new Date(timestampMillis));
        } catch (Exception ignored) {
            return "unknown";
        }
    }

    // Multiplies by the display density and truncates: 10 at density 2.75 gives 27.
    public static int getDp(int size) {
        return (int) (size * Resources.getSystem().getDisplayMetrics().density);
    }

    // Replaces only an Arabic default locale with English; every other locale is returned
    // unchanged.
    public static Locale getGeneralLocale() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("ar")) {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    // Falls back to "en" if reading the default locale throws.
    public static String getLanguage() {
        String lang;

        try {
            lang = Locale.getDefault().getLanguage();
            if (lang.equals("in")) { // legacy code for Indonesian
                lang = "id";
            }
        } catch (Exception ignored) {
            lang = "en";
        }

        return lang;
    }

    // Returns the input only when it is one of supportedLanguages, otherwise "en"; null also gives
    // "en".
    public static String getNotifLang(String inp) {

        if (Arrays.asList(supportedLanguages).contains(inp)) {
            return inp;
        } else {
            return "en";
        }
    }

    // Width in pixels divided by density, truncated to whole dp.
    public static int getScreenWidthDp() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float px2dp = (dm.widthPixels) / dm.density;
        return (int) px2dp;
    }

    // Builds a new list with insertingItem placed before the item at position, leaving the input
    // list unchanged. [A,B,C] at 1 gives [A,X,B,C]. A position of 3 or more, a negative position
    // or an empty input leaves the item out.
    public static ArrayList<StrategiesObject> insertArrayList(StrategiesObject insertingItem, ArrayList<StrategiesObject> inputItems, int position) {

        ArrayList<StrategiesObject> items = new ArrayList<>();
        int counter = 0;
        for (StrategiesObject item : inputItems) {
            if (position == counter) {
                items.add(insertingItem);
            }

            items.add(item);
            counter++;
        }

        return items;
    }

    // A null array gives false; the loop stops at the first match.
    public static boolean intArrayContains(int[] array, int key) {
        boolean found = false;
        if (array == null) {
            return false;
        }

        for (int c : array) {
            if (c == key) {
                found = true;
                break;
            }
        }

        return found;
    }

    // Takes the SIM country code, or, when that is not two letters and the phone is not CDMA, the
    // network country code. Returns false when the code appears in the listed set, and so also for
    // an empty code, since "" is contained in any string. Also returns false when any call throws.
    // Entries are two letters between commas, so a two-letter code can only match a whole entry.
    public static boolean isCountryAvailableForPromo(Context context) {

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String countryCode = "";

            String countryIso = tm.getSimCountryIso();
            if (countryIso != null && countryIso.length() == 2) {
                countryCode = countryIso;
            } else {
                int phoneType = tm.getPhoneType();

                if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    String countryIso2 = tm.getNetworkCountryIso();
                    if (countryIso2 != null && countryIso2.length() == 2) {
                        countryCode = countryIso2;
                    }
                }
            }

            return !"be,bg,cz,dk,de,ee,ie,gr,es,fr,hr,it,cy,lv,lt,lu,hu,mt,nl,at,pl,pt,ro,si,sk,fi,se,gb".contains(countryCode.toLowerCase(Locale.US));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            MainApp.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // True when any param occurs in input; all params are checked even after a match.
    public static boolean stringContain(String input, String[] params) {
        boolean contained = false;
        for (String line : params) {
            if (input.contains(line)) {
                contained = true;
            }
        }

        return contained;
    }

    // Maps null, "" and the literal text "null" to "".
    public static String jsonEmpty(String json) {
        return (json == null || json.equals("") || json.equals("null")) ? "" : json;
    }

    // Each executor runs its tasks on one thread that carries the given name.
    public static ExecutorService newSingleThreadExecutor(final String name) {
        return Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
    }

    // With Chrome installed, opens a custom tab with the app's colors, the title shown and no
    // enter or exit animation, passing WebViewFallback for when a tab cannot be opened. Otherwise
    // it sends a plain VIEW intent. Errors are printed, not thrown.
    public static void openChromeIntent(Context context, String inputUrl) {
        if (isPackageInstalled("com.android.chrome")) {
            try {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .addDefaultShareMenuItem()
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorInAppChromeSecondaryToolbar))
                        .setToolbarColor(ContextCompat.getColor(context, R.color.colorInAppChromeToolbar))
                        .setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                        .setShowTitle(true)
                        .setExitAnimations(context, 0, 0)
                        .setStartAnimations(context, 0, 0)
                        .build();

                CustomTabsHelper.addKeepAliveExtra(context, customTabsIntent.intent);
                CustomTabsHelper.openCustomTab(context, customTabsIntent, Uri.parse(inputUrl), new WebViewFallback());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(inputUrl));
                context.startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A blank input returns an empty list. Jsoup.parse builds a full document, so the walk starts
    // at its html element, whose "<html" marker makes collectRenderNodes descend.
    public static List<RenderDetailsTextObject> parseHtml(String html) {
        List<RenderDetailsTextObject> renderList = new ArrayList<>();
        if (html.trim().equals("")) {
            return renderList;
        }

        List<Node> nodes = Jsoup.parse(html).childNodes();
        collectRenderNodes(renderList, nodes);

        return renderList;
    }

    // Returns early when MainApp.applicationContext is null. With inverse true it toggles a forced
    // show. Otherwise it hides the keyboard for the focused view, which requires context to be an
    // Activity, and can clear that focus.
    public static void setSoftwareKeyboard(boolean inverse, boolean cleanFocus, Context context) {

        if (MainApp.applicationContext == null) {
            return;
        }

        InputMethodManager imm;

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inverse) {
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }

        } else {
            View view = ((Activity) context).getCurrentFocus();

            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (cleanFocus) {
                    view.clearFocus();
                }

            }
        }
    }

    // Launches the app if it is installed, else opens fallbackUri; the one-argument form below
    // falls back to the store page instead.
    public static void smartOpenPackage(@NonNull Context context, String packageName, String fallbackUri) {
        if (checkAppToInstall(context, packageName)) {
            launchPackage(context, packageName);
        } else {
            openUri(context, fallbackUri);
        }
    }

    public static void smartOpenPackage(@NonNull Context context, String packageName) {
        if (checkAppToInstall(context, packageName)) {
            launchPackage(context, packageName);
        } else {
            openMarketPage(context, packageName);
        }
    }
}
