/*
 * Checks the app's bundled assets for HTML entry points. Each method lists one asset folder and
 * reports whether an index.html sits directly in it, returning false and logging when the listing
 * fails.
 */
package com.prinovan.moietcie.utils;

import android.content.Context;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;

import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetUtils {

    private Context _context;

    @Inject
    public AssetUtils(Context context){
        _context = context;
    }

    public boolean evaluateBannerAvailability() {
        boolean result = false;

        try {
            // Only the folder's immediate entries are listed, so an index.html in a subfolder
            // doesn't count.
            String[] files = _context.getAssets().list("banner");

            for (String file : files) {
                if ("index.html".equals(file)) {
                    result = true;
                }
            }
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of EntitlementBanner. No Banner will be shown.");
        }

        return result;
    }

    public boolean isHtmlLibraryAvailable() {
        boolean result = false;

        try {
            String[] list = _context.getAssets().list("library");

            // This is the same test as the banner check, with a contains lookup in place of a
            // loop.
            if (Arrays.asList(list).contains("index.html"))
                result = true;

        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "Unable to evaluate existence of HTML library.");
        }

        return result;
    }
}
