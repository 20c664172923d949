package com.veltania.Util;

/**
 *      Status is something that reports status messages.</p>
 *	@see com.veltania.Util.GUI.StatusBar
 */
public interface Status
{
    /**
     *      Sets the text that is displayed.
     */
    void setText(String text);

    /**
     *      Sets the default text, which is displayed when cleared.
     */
    void setDefaultText(String text);

    /**
     *      Gets the default text.
     */
    String getDefaultText();

    /**
     *      Clears the status to its default text.
     */
    void clear();
}
