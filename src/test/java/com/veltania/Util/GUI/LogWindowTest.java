/*
 * Drives a LogWindow and its logger on the EDT and checks what they change. It checks the text
 * area's contents, whether the window is visible, what reaches System.err, and the effect of the
 * Clear and Close buttons. Each test gets a new window from createWindow, and disposeWindows
 * closes every window afterwards, so no test sees another's text.
 */
package com.veltania.Util.GUI;

import java.io.FileNotFoundException;

import javax.swing.JTextArea;

import com.veltania.Util.MessageLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static com.veltania.Util.GUI.SwingTestSupport.button;
import static com.veltania.Util.GUI.SwingTestSupport.captureErr;
import static com.veltania.Util.GUI.SwingTestSupport.click;
import static com.veltania.Util.GUI.SwingTestSupport.find;
import static com.veltania.Util.GUI.SwingTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogWindowTest
{
    private LogWindow window_;
    private MessageLogger logger_;
    private JTextArea area_;

    @Before
    public void createWindow() throws Exception
    {
        // The test's own Except: a text for exceptions with a message, "" for the others.
        window_ = onEdt(() ->
            new LogWindow("Log", e -> e.getMessage() == null ? "" : "Failed: " + e.getMessage()));
        logger_ = window_.getLogger();
        // find fails the setup with an assertion if the window holds no JTextArea.
        area_ = find(window_, JTextArea.class);
    }

    @After
    public void disposeWindows() throws Exception
    {
        // Disposes every open window, not only window_, so windows opened during a test go too.
        SwingTestSupport.disposeAllWindows();
    }

    @Test
    public void printlnShowsTheTextAndTheWindow() throws Exception
    {
        // The window starts hidden; the first println is what makes it visible.
        assertFalse(onEdt(() -> window_.isVisible()));
        onEdt(() -> logger_.println("first line"));
        assertEquals("first line\n", onEdt(() -> area_.getText()));
        assertTrue(onEdt(() -> window_.isVisible()));
    }

    @Test
    public void printExceptionShowsTheExceptTextAndTheParameter() throws Exception
    {
        onEdt(() ->
        {
            logger_.printException(new FileNotFoundException("a.txt"), "input");
            logger_.printException(new IllegalArgumentException("bad"));
        });
        // With a parameter the text reads "Failed: a.txt" then ": `input'". Without one it is just
        // "Failed: bad". Each entry ends in a newline.
        String expected = "Failed: a.txt: `input'\nFailed: bad\n";
        assertEquals(expected, onEdt(() -> area_.getText()));

        // An Except text of "" adds nothing; the stack trace goes to System.err instead.
        String err = captureErr(() ->
            onEdt(() -> logger_.printException(new IllegalStateException(), "x")));
        // The first line of a stack trace for an exception with no message is its class name
        // alone.
        assertTrue(err, err.startsWith(IllegalStateException.class.getName()));
        assertEquals(expected, onEdt(() -> area_.getText()));
    }

    @Test
    public void clearEmptiesTheAreaAndCloseHidesTheWindow() throws Exception
    {
        onEdt(() -> logger_.println("to be cleared"));
        click(button(window_, "Clear"));
        assertEquals("", onEdt(() -> area_.getText()));
        // Clear empties the text but leaves the window shown.
        assertTrue(onEdt(() -> window_.isVisible()));

        click(button(window_, "Close"));
        assertFalse(onEdt(() -> window_.isVisible()));
    }
}
