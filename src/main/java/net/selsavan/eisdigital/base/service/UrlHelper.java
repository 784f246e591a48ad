package net.selsavan.eisdigital.base.service;

import android.content.Context;

import com.eis.brand.R;

/**
 * Server URLs, all built from the brand's root URL and context.
 */
public class UrlHelper {

    public static String getEisRootUrl(Context context) {
        return context.getString(R.string._eis_root_url) + context.getString(R.string._eis_context);
    }

    /**
     * The REST calls of the logged-in user's role, such as ".../rest/Student".
     */
    public static String getEisRestUrlWithRole(Context context) {
        return getEisRootUrl(context) + "/rest/" + PrefHelper.get(context).getRole();
    }

    /**
     * Callers append "/open_lms/..." to it.
     */
    public static String getOpenLmsUrl(Context context) {
        return getEisRootUrl(context);
    }

    /**
     * Callers append a path that starts with "/".
     */
    public static String getUploadAccessRoot(Context context) {
        return getEisRootUrl(context) + "/upload";
    }
}
