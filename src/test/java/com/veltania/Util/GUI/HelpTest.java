package com.veltania.Util.GUI;

import java.awt.Window;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

import static com.veltania.Util.GUI.SwingTestSupport.button;
import static com.veltania.Util.GUI.SwingTestSupport.captureErr;
import static com.veltania.Util.GUI.SwingTestSupport.click;
import static com.veltania.Util.GUI.SwingTestSupport.find;
import static com.veltania.Util.GUI.SwingTestSupport.onEdt;
import static com.veltania.Util.GUI.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpTest
{
    private JEditorPane pane_;
    private JButton back_;
    private JButton next_;

    @After
    public void disposeWindows() throws Exception
    {
        // Windows are disposed after each test so dialogs and frames do not carry over.
        SwingTestSupport.disposeAllWindows();
    }

    /**
     * Help's state is static, so the uninitialized case must come before any initialize in this
     * JVM: nothing else in the tests initializes Help.
     */
    @Test(timeout = 30000)
    public void showsBeforeInitializeThenBrowsesThePages() throws Exception
    {
        // Before initialize, showWindow only prints to stderr. It creates no dialog and shows no
        // window.
        String err = captureErr(() -> Help.showWindow("index.html"));
        assertTrue(err, err.contains("Help is uninitialized..."));
        assertNull(Help.window_);
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)));

        // GuiExample is in the default package, so its help/ pages are at the classpath root.
        JFrame parent = onEdt(() ->
            (JFrame) Class.forName("GuiExample").getConstructor().newInstance());
        // The URLs come from the same class as the help pages, so they compare equal to what the
        // pane reports.
        URL index = parent.getClass().getResource("help/index.html");
        URL buttons = parent.getClass().getResource("help/buttons.html");
        onEdt(() -> Help.initialize(parent, "Test help"));
        Help help = Help.window_;
        assertEquals("Test help", help.getTitle());
        // The dialog is modal: setVisible(true) blocks, so it is shown from a later EDT event.
        SwingUtilities.invokeLater(() -> Help.showWindow("index.html"));
        // The dialog appears on a later EDT event, so the test waits for it instead of checking at
        // once.
        waitFor("the help dialog", help::isShowing);
        pane_ = find(help, JEditorPane.class);
        back_ = button(help, "< Back");
        next_ = button(help, "Next >");
        // The first page has no history: Back and Next are both disabled.
        assertShown(index, false, false);

        // Home on the home page shows it again without adding to Back.
        click(button(help, "Home"));
        assertShown(index, false, false);

        // A click on the link: the pane passes the event to its listener, the Help dialog.
        onEdt(() -> pane_.fireHyperlinkUpdate(
            new HyperlinkEvent(pane_, HyperlinkEvent.EventType.ACTIVATED, buttons)));
        assertShown(buttons, true, false);

        // Going back enables Next and empties Back.
        click(back_);
        assertShown(index, false, true);

        click(next_);
        assertShown(buttons, true, false);

        // Home is a new branch: buttons.html goes onto Back and Next is dropped.
        click(button(help, "Home"));
        assertShown(index, true, false);
        click(back_);
        assertShown(buttons, true, true);

        // Ok hides the dialog and does not dispose it.
        click(button(help, "Ok"));
        waitFor("the help dialog to hide", () -> !help.isShowing());

        // A frame with no help pages: the error is shown, and the new dialog has its own pane.
        err = captureErr(() -> onEdt(() -> Help.initialize(new JFrame(), "No pages")));
        assertTrue(err, err.contains("Read bad URL"));
        assertNotSame(pane_, find(Help.window_, JEditorPane.class));
    }

    private void assertShown(URL page, boolean backEnabled, boolean nextEnabled) throws Exception
    {
        // Pages after the first load in the background, so getPage() changes a little later.
        waitFor(page.toString(), () -> page.toString().equals(String.valueOf(pane_.getPage())));
        // Button state is read on the EDT, where the dialog changes it.
        assertEquals("Back", backEnabled, onEdt(() -> back_.isEnabled()));
        assertEquals("Next", nextEnabled, onEdt(() -> next_.isEnabled()));
    }
}
