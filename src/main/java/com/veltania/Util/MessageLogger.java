package com.veltania.Util;

/**
 * Something that messages and exceptions can be printed to.
 *  @see com.veltania.Util.GUI.MessageArea
 */
public interface MessageLogger
{
    void print(String s);

    void println(String s);

    /**
     * param is extra context for the exception. GuiExample passes the name of the file.
     */
    void printException(Exception e, Object param);

    void printException(Exception e);
}
