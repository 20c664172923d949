package com.veltania.Util;

import java.util.ResourceBundle;

/**
 * Gives the texts of an application's program resources. The texts the library itself uses are
 * in the resource bundle com.veltania.Util.AppResources.
 */
public class AppHelper
{
    /**
     * The bundle is loaded once, when the class is initialized.
     */
    private static ResourceBundle resources_ =
        ResourceBundle.getBundle("com.veltania.Util.AppResources");

    /**
     * Returns the text defined for key as a program resource.
     */
    public static String getString(String key)
    {
        // A key the bundle does not define throws MissingResourceException.
        return resources_.getString(key);
    }
}
