/*
 * Checks the shared Swing component factories. Texts are looked up in the resource bundle by key,
 * buttons share one Insets object, and combo boxes ask for a repaint on every selection call.
 * Component work runs on the event dispatch thread through onEdt.
 */
package com.veltania.Util.GUI;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.border.TitledBorder;

import org.junit.Test;

import static com.veltania.Util.GUI.SwingTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AppStandardsTest
{
    @Test
    public void textsComeFromTheResourceBundle() throws Exception
    {
        onEdt(() ->
        {
            // Each key maps to its bundle text; the label here reuses a button key.
            assertEquals("Close", AppStandards.createButton("CloseButtonKey").getText());
            assertEquals("Clear", AppStandards.createLabel("ClearButtonKey").getText());
            TitledBorder border = (TitledBorder) AppStandards.createTitledBorder("CloseButtonKey");
            assertEquals("Close", border.getTitle());
            // The key names a resource; it is never shown itself.
            assertThrows(MissingResourceException.class,
                         () -> AppStandards.createButton("NoSuchKey"));
        });
    }

    @Test
    public void buttonsShareTheButtonInsets() throws Exception
    {
        // getMargin() returns a copy, so sharing shows as a change to getButtonInsets() reaching
        // buttons that were made before it.
        Insets shared = AppStandards.getButtonInsets();
        // shared is the object every button uses, so its values are copied here and put back in
        // finally for later tests.
        Insets saved = (Insets) shared.clone();
        try
        {
            onEdt(() ->
            {
                JButton close = AppStandards.createButton("CloseButtonKey");
                JButton clear = AppStandards.createButton("ClearButtonKey");
                assertEquals(shared, close.getMargin());
                // set changes the shared object in place, so both buttons must reflect it.
                shared.set(7, 8, 9, 11);
                assertEquals(new Insets(7, 8, 9, 11), close.getMargin());
                assertEquals(new Insets(7, 8, 9, 11), clear.getMargin());
            });
        }
        finally
        {
            shared.set(saved.top, saved.left, saved.bottom, saved.right);
        }
    }

    @Test
    public void comboBoxRepaintsOnEverySelectionCall() throws Exception
    {
        List<JComponent> dirty = new ArrayList<>();
        onEdt(() ->
        {
            // The current manager is saved and restored in finally because setCurrentManager
            // replaces it beyond this test.
            RepaintManager saved = RepaintManager.currentManager((JComponent) null);
            // The subclass records every component that asks for a repaint, then passes the
            // request on to the normal handling.
            RepaintManager.setCurrentManager(new RepaintManager()
            {
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
                {
                    dirty.add(c);
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            try
            {
                String[] items = {"a", "b", "c"};
                JComboBox box = AppStandards.createComboBox(new DefaultComboBoxModel(items));
                // A change of selection; a plain JComboBox repaints for it too, through its UI.
                assertRepaints(box, dirty, () -> box.setSelectedIndex(1));
                assertRepaints(box, dirty, () -> box.setSelectedItem("c"));
                // Selecting the selected item again: only the library's own repaint() is left.
                assertRepaints(box, dirty, () -> box.setSelectedIndex(2));
                assertRepaints(box, dirty, () -> box.setSelectedItem("c"));
            }
            finally
            {
                RepaintManager.setCurrentManager(saved);
            }
        });
    }

    private static void assertRepaints(JComboBox box, List<JComponent> dirty, Runnable selection)
    {
        // Clearing first means that only a repaint requested by this selection call counts.
        dirty.clear();
        selection.run();
        assertTrue("no repaint requested", dirty.contains(box));
    }
}
