/*
 * Two static lookups on the app's own package: whether a file sits at the root of its assets, and
 * a hash of its signing certificate.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;

public class FtUtil {

    /**
     * Looks for fileName at the top of the app's assets.
     */
    public static boolean isFileExistsInAssets(Context context, String fileName) throws IOException {
        // Lists only top-level asset names, so a fileName with a folder path never matches. A
        // listing failure throws IOException to the caller.
        String[] names = context.getAssets().list("");
        if (names == null) {
            return false;
        }
        for (String name : names) {
            if (name.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base64 of the SHA-1 of the app's first signing certificate; "" when it cannot be read.
     */
    public static String getKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            // "SHA" selects SHA-1. Its 20-byte digest becomes a 28-character Base64 string with no
            // line break.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.print("getKeyHash error: " + e);
            return "";
        }
    }
}
