/*
 * Shows a MessageArea above a row of Close and Clear buttons, and hands that area out as the
 * window's MessageLogger through getLogger. Closing from the title bar and pressing Close both
 * reach the same window listener, which calls close(); that method has an empty body here, so
 * overriding it sets any extra work done on closing.
 */
package com.veltania.Util.GUI;

import com.veltania.Util.Except;
import com.veltania.Util.MessageLogger;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LogWindow extends JFrame implements ActionListener
{

    private MessageArea messageArea_;
    
    public LogWindow(String title, Except except)
    {
        super(title);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }});
        
        Container container = getContentPane();
        container.setLayout(new GridBagLayout());
        
        // The area gets this frame so that each print can make the window visible again after it
        // was hidden.
        messageArea_ = new MessageArea(this, except);
        Constrain.constrain(  container, messageArea_, 0, 0, 1, 1, 1, GridBagConstraints.NORTH, 
                    1.00, 1.00, 0, 0, 0, 0);
                    
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new GridLayout(1, 2, 10, 0));
        addButtons(bPanel);
        Constrain.constrain(container, bPanel, 0, 1, 1, 1, 0, GridBagConstraints.EAST, 
                    0.0, 0.0, 10, 0, 5, 10);
                    
        pack();
        setLocation(100, 200);
    }

    protected void addButtons(JPanel panel)
    {
        // Button labels are read from program resources by key through AppStandards, which also
        // applies the shared button margins.
        JButton close = AppStandards.createButton("CloseButtonKey");
        close.setActionCommand("close");
        close.addActionListener(this);
        panel.add(close);
        
        JButton clear = AppStandards.createButton("ClearButtonKey");
        clear.setActionCommand("clear");
        clear.addActionListener(this);
        panel.add(clear);
    }
    
    public MessageLogger getLogger()
    {
        return messageArea_;
    }
    protected void close()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        // The branch is chosen by the action command, not the label, so the resource text of a
        // button can change without changing what it does.
        String command = e.getActionCommand();
        if (command.equals("clear"))
        {
            messageArea_.clear();
        }
        else if (command.equals("close"))
        {
			// A synthetic WINDOW_CLOSING event runs the windowClosing listener added in the
			// constructor, so close() is called just as for the title-bar close, and JFrame then
			// applies its default close operation.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }
}
