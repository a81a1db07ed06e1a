/*
 * Reports the default locale's country and language codes, such as US and en; the country can be
 * empty.
 */
package com.jalmenex.www.utils;

import java.util.Locale;

/**
 * @Description 应用/系统信息
 */
public class UtilsApp {

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
