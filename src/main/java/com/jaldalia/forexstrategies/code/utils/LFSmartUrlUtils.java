package com.jaldalia.forexstrategies.code.utils;

import androidx.annotation.NonNull;

import com.jaldalia.forexstrategies.code.BrandingData;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.services.IClawsHornsRequestService;

import io.reactivex.Single;

import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@SuppressWarnings({"WeakerAccess", "unused", "Log"})
public class LFSmartUrlUtils {
    // Host from the last router response, without its prefix. It stays null until a response
    // yields a usable URL, so every subscription before that repeats the request.
    private static String actualDomain;
    // Set once from getLangDomain(null) on first use; later language changes do not affect
    // getActualDomainLocal.
    private static String localDomain;

    /**
     * Removes the prefixes <b>www.</b>, <b>my.</b> and <b>api.</b> from a domain
     *
     * @param url - The source domain
     * @return domain without these prefixes
     */
    private static String removeWwwPrefix(String url) {
        if (url != null && url.length() > 0) {
            for (String prefix : new String[]{"www.", "my.", "api."}) {
                if (url.startsWith(prefix))
                    url = url.substring(prefix.length());
            }
        }
        return url;
    }

    // A non-empty defaultDomain is returned as is. Otherwise the lowercased current language is
    // looked up in the branding map, falling back to the "all" entry. For example, with {de: a,
    // all: b}, language "DE" gives a and "fr" gives b. A null or empty map gives "".
    private static String getLangDomain(String defaultDomain) {
        if (defaultDomain == null || defaultDomain.length() == 0) {
            Map<String, String> domainList = BrandingData.getLangDomainList();

            if (domainList != null && domainList.size() > 0)
                return domainList.containsKey(Helper.getLanguage().toLowerCase()) ? domainList.get(Helper.getLanguage().toLowerCase()) : domainList.get("all");
            else
                return "";

        } else return defaultDomain;
    }

    /**
     * Creates and returns the Single that depends on current language, returns Actual Domain for single thread
     *
     * @return domain without www-prefix on current language
     */
    public static Single<String> getActualDomain() {
        // A cached host goes straight through getLangDomain; a cached empty host falls through to
        // the language map. Without a cache, a new Retrofit client is built on each call, and its
        // callbacks run on a dedicated single-thread executor.
        return Single.create(emitter -> {
            if (actualDomain != null) {
                emitter.onSuccess(getLangDomain(actualDomain));
            } else {
                // The base URL and the default router URL both come through
                // GradleUtils.fromBase64. When the system property "router.url" is set, it
                // replaces the router URL passed to getRouter.
                new Retrofit.Builder()
                        .baseUrl(GradleUtils.fromBase64("aHR0cHM6Ly9hcGkubGl0ZW1hcmtldHMuY29t"))
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .callbackExecutor(Helper.newSingleThreadExecutor("Requester:LFUrlRouter"))
                        .client(BetterOkHttpClient.get().build())
                        .build().create(IClawsHornsRequestService.class).getRouter(System.getProperty("router.url", GradleUtils.fromBase64("aHR0cHM6Ly9hcGkubGl0ZW1hcmtldHMuY29tL3YxL3dlYnZpZXcvaW5pdA=="))).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        Helper.debugRequestLog(call, response);
                        String urlRegistration = null;

                        // Only a successful response is parsed. A body that is not JSON, or has no
                        // "url_registration" key, leaves urlRegistration null, and the exception
                        // is only printed.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                urlRegistration = jsonObject.has("url_registration") ? jsonObject.getString("url_registration") : null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        String domain = null;
                        if (urlRegistration != null) {
                            try {
                                domain = removeWwwPrefix(new URL(urlRegistration).getHost());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // A null stored here makes the next subscription request again; any
                        // non-null host is reused from then on.
                        actualDomain = domain;
                        emitter.onSuccess(getLangDomain(domain));
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        Helper.debugRequestLog(call, t);
                        // A network failure leaves actualDomain untouched and emits the
                        // language-map domain instead of an error.
                        emitter.onSuccess(getLangDomain(null));
                    }
                });
            }
        });
    }

    // Emits the language-map domain with no network call, computing it only on the first
    // subscription.
    public static Single<String> getActualDomainLocal() {
        return Single.create(emitter -> {
            if (localDomain == null)
                localDomain = getLangDomain(null);

            emitter.onSuccess(localDomain);
        });
    }

    /**
     * Returns Prepared link, changed the domain to the given language domain
     *
     * @param language - The language domain to put into the link
     * @param link     - The source link
     * @return the link with the replaced domain
     */
    public static Single<String> getPreparedLink(String language, String link) {
        return Single.create(emitter -> {
            if (link != null && link.length() > 0) {
                if (link.contains("@LANG_DOMAIN@"))
                    emitter.onSuccess(link.replace("@LANG_DOMAIN@", language));
                else {
                    try {
                        String hostFromLink = removeWwwPrefix(new URL(link).getHost());
                        // String.replace swaps every occurrence of the host text, so a path or
                        // query that repeats it is rewritten too.
                        emitter.onSuccess(link.replace(hostFromLink, language));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A link that does not parse as a URL becomes the result unchanged.
                        emitter.onSuccess(link);
                    }
                }
            } else
                emitter.onSuccess(link);
        });
    }
}
