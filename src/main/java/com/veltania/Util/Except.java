package com.veltania.Util;

/**
 * Turns an exception into the text an application shows for it.
 */
public interface Except
{
    /**
     * Returns the text to show for e, or an empty string when the exception has none.
     */
    String getException(Exception e);
}
