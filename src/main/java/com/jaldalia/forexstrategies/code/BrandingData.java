package com.jaldalia.forexstrategies.code;

import com.jaldalia.forexstrategies.BuildConfig;
import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.objects.AboutResourceElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandingData {

    public static List<AboutResourceElement> getAboutResources() {
        List<AboutResourceElement> resources = new ArrayList<>();
        resources.add(new AboutResourceElement(MainApp.applicationContext.getString(R.string.other_apps), "YOUR_DEVELOPER_ID", AboutResourceElement.TYPE_PLAY_STORE_DEV));
        resources.add(new AboutResourceElement(MainApp.applicationContext.getString(R.string.privacy_policy), "https://www.@LANG_DOMAIN@/privacy/", AboutResourceElement.TYPE_IN_APP_BROWSER_LF));
        resources.add(new AboutResourceElement(MainApp.applicationContext.getString(R.string.terms_and_conditions), "https://www.@LANG_DOMAIN@/termsofuse/", AboutResourceElement.TYPE_IN_APP_BROWSER_LF));
        return resources;
    }

    /**
     * The end year comes from the build timestamp, not the device clock, so it stays at the year
     * the app was built; the empty line separates the name from the year range.
     */
    public static String getCopyright() {
        String copyright = "";
        copyright += "Brightmark Capital Ltd\n";
        copyright += "\n";
        copyright += "© 2005-" + Helper.getDateByTimeStamp(BuildConfig.BUILD_TIMESTAMP, "yyyy") + " brightmark.example";
        return copyright;
    }

    public static Map<String, String> getLangDomainList() {
        Map<String, String> langDomainList = new HashMap<>();
        langDomainList.put("ru", "brightmarkru.example");
        langDomainList.put("all", "brightmark.example");
        return langDomainList;
    }
}
