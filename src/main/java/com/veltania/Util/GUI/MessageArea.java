/*
 * Read-only, line-wrapped, scrolling text area that acts as a MessageLogger by appending text.
 * Every print first makes the owning frame visible, so logging reopens a hidden window.
 * printException turns an exception into a message through Except and, when that message is empty,
 * prints the stack trace to standard error instead.
 */
package com.veltania.Util.GUI;

import com.veltania.Util.Except;
import com.veltania.Util.MessageLogger;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class MessageArea extends JScrollPane implements MessageLogger
{

    private JFrame parent_;
    private JTextArea textArea_;
    private Except except_; 
    
    public MessageArea(JFrame parent, Except except)
    {
        parent_ = parent;
        except_ = except;
        textArea_ = new JTextArea("", 20, 80);
        textArea_.setEditable(false);
        textArea_.setLineWrap(true);
        textArea_.setFont(new Font("Courier", Font.PLAIN, 12));
        getViewport().add(textArea_);
        setViewportBorder(BorderFactory.createLineBorder(getForeground()));
    }

    public void print(String s)
    {
        parent_.setVisible(true);
        textArea_.append(s);
    }
    
    public void println(String s)
    {
        print(s + "\n");
    }
        
    public void printException(Exception e, Object param)
    {
        String s = except_.getException(e); 
        // With a non-empty message and param "a.txt", the line written is the message followed by
        // ": `a.txt'".
        if (s.length() != 0)
        {
            if (param != null)
            {
                println(s + ": `" + param.toString() + "'");
            }
            else
            {
                println(s);
            }
        }
        else
        {
            e.printStackTrace();
        }
    }
    
    public void printException(Exception e)
    {
        printException(e, null);
    }
    
    public void clear()
    {
        textArea_.setText("");
    }
}
