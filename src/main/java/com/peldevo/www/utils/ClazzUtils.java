package com.peldevo.www.utils;

public class ClazzUtils {

    /**
     * True when the class can be loaded, i.e. the SDK that owns it is in the app.
     */
    public static boolean classIsValid(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
