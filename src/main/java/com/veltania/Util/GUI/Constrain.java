package com.veltania.Util.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds components to a container that has a GridBagLayout.
 */
public class Constrain
{
    /**
     *      Adds component to container at grid position x, y, spanning w by h cells, with the
     *      given fill, anchor and weights, and with the insets top, left, bottom and right.
     */
    public static void constrain(Container container, Component component, int x, int y, int w, int h,
                                 int fill, int anchor, double weightx, double weighty,
                                 int top, int left, int bottom, int right)
    {
        // Each call gets fresh constraints, so no setting carries over from one component to the
        // next. constrain(p, b, 0, 1, 2, 1, ...) puts b in row 1, spanning two columns.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = new Insets(top, left, bottom, right);
        container.add(component, c);
    }
}
