/*
 * Checks that a StatusBar shows its set text or its default text, and where an added component
 * lands in its GridBagLayout. All work runs inside one onEdt call per test.
 */
package com.veltania.Util.GUI;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

import static com.veltania.Util.GUI.SwingTestSupport.onEdt;
import static org.junit.Assert.assertEquals;

public class StatusBarTest
{
    @Test
    public void labelShowsTheTextOrTheDefault() throws Exception
    {
        onEdt(() ->
        {
            StatusBar bar = new StatusBar();
            // Relies on the label being the bar's first child.
            JLabel label = (JLabel) bar.getComponent(0);
            bar.setText("Loading");
            assertEquals("Loading", label.getText());
            bar.setDefaultText("Ready");
            assertEquals("Ready", label.getText());
            bar.setText("Saving");
            bar.clear();
            // After clear the label falls back to the default, not to the last text set.
            assertEquals("Ready", label.getText());
        });
    }

    @Test
    public void addedComponentSitsRightOfTheLabel() throws Exception
    {
        onEdt(() ->
        {
            StatusBar bar = new StatusBar();
            JLabel label = (JLabel) bar.getComponent(0);
            JProgressBar progress = new JProgressBar();
            bar.add(progress);
            // Column 1 is the one right of the label in column 0.
            assertEquals(1, ((GridBagLayout) bar.getLayout()).getConstraints(progress).gridx);

            // After layout the label takes the spare width and the component the right end.
            bar.setSize(400, 30);
            // The bar sits in no window, so it is never laid out unless doLayout is called by
            // hand.
            bar.doLayout();
            assertEquals(label.getX() + label.getWidth(), progress.getX());
            // The component ends at 400, the bar's full width.
            assertEquals(400, progress.getX() + progress.getWidth());
        });
    }
}
