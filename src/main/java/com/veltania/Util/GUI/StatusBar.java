package com.veltania.Util.GUI;

import com.veltania.Util.Status;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 		StatusBar is a GUI component that can report status messages.</p>
 *	@see com.veltania.Util.Status
 */
public class StatusBar extends JPanel implements Status
{
    private boolean beveled_;
    private JLabel label_;
    /**
     * An empty default means clear() blanks the label.
     */
    private String defaultText_ = "";

    /**
     *      Constructs a beveled <code>StatusBar</code> without defining
     *      a default label.
     */
    public StatusBar()
    {
        this(true);
    }

    /**
     *      @param beveled   whether or not the status bar's controls get a lowered bevel border
     */
    public StatusBar(boolean beveled)
    {
        setLayout(new GridBagLayout());

        beveled_ = beveled;

        // The label holds column 0 with weight 1.0 and takes all spare width. Components added
        // later sit to its right at their natural width.
        label_ = new JLabel("");
        Border border = null;
        if (beveled)
        {
            border = BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        else
        {
            border = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        }
        label_.setBorder(border);
        // A preferred width of 0 keeps long status text from widening the bar. The height is fixed
        // at 25.
        label_.setPreferredSize(new Dimension(0, 25));
        constrain(label_, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0);
    }

    /**
     *      The JComponent supplied here will pushed to the right of the label.</p>
     *	The beveled_ member will affect the way the component's border is set.
     *      @param component  the component appended to the status bar
     *	@see StatusBar
     */
    public void add(JComponent component)
    {
        // The next free column equals the component count. The label holds column 0, so the first
        // added component goes to column 1.
        int position = getComponents().length;
        if (beveled_)
        {
            component.setBorder(BorderFactory.createLoweredBevelBorder());
        }
        constrain(component, position, 0, 1, 1, GridBagConstraints.VERTICAL, GridBagConstraints.WEST, 0, 1);
    }

    /**
     *      Sets the text that is displayed in the status bar.
     *      @param text   the text displayed in the status bar
     */
    public void setText(String text)
    {
        label_.setText(text);
    }

    /**
     *      Sets the status bar's default text.
     *      @param text        the text displayed when the model is cleared
     *	@see StatusBar.clear
     */
    public void setDefaultText(String text)
    {
        defaultText_ = text;
        // The new default is shown at once, overwriting any current text.
        clear();
    }

    /**
     *      Get the model's default text
     *	@see StatusBar.setDefaultText
     */
    public String getDefaultText()
    {
        return defaultText_;
    }


    /**
     *      Clears the status bar to its default state.
     */
    public void clear()
    {
        label_.setText(defaultText_);
    }

    /**
     *      Adds a component to the status bar, in a specified location, with a defined size within the status bar
     *	@param component  the JComponent added to the status bar
     *	@param x          the position in the bar's grid layout
     *	@param y          the position in the bar's grid layout
     *	@param width      number of notches for component
     *	@param height     number of of notches for component
     *	@param fill       how to fill the component's space within the grid bag
     *	@param anchor     how to fill the component's space within the grid bag
     *	@param weightx    how to fill the component's space within the grid bag
     *	@param weighty    how to fill the component's space within the grid bag
     */
    protected void constrain(Component component, int x, int y, int w, int h, int fill, int anchor, double weightx, double weighty)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weightx;
        c.weighty = weighty;
        ((GridBagLayout) getLayout()).setConstraints(component, c);
        // The static type Component selects Container.add(Component), not add(JComponent) above,
        // so this does not recurse.
        add(component);
    }
}
