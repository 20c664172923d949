// Example of the com.veltania.Util.GUI library: a frame with a status bar, a help dialog and a log
// window. Its help pages are in help/ next to this class.

import com.veltania.Util.Except;
import com.veltania.Util.GUI.AppStandards;
import com.veltania.Util.GUI.Help;
import com.veltania.Util.GUI.LogWindow;
import com.veltania.Util.GUI.StatusBar;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Opens a frame whose Help button shows the help page index.html, whose Log button prints a line
 * and then a FileNotFoundException for example.txt to a log window, and whose Clear button puts
 * the status bar back to its default text, Ready. Help and Log also set a status text of their
 * own. Help is initialized on this frame in the constructor, before any button can ask it for a
 * page. The buttons sit above a read-only text area in a scroll pane, with the status bar below.
 * As an Except, the frame gives an exception's class name, a colon and its message, or an empty
 * string when the message is null. main builds and shows the frame on the Swing event thread.
 */
public class GuiExample extends JFrame implements Except
{
    private StatusBar status_ = new StatusBar();
    private LogWindow log_ = new LogWindow("Log", this);

    public GuiExample()
    {
        super("GUI example");
        Help.initialize(this, "Help");
        status_.setDefaultText("Ready");

        JButton help = new JButton("Help");
        help.addActionListener(e -> {
            status_.setText("Help shown");
            Help.showWindow("index.html");
        });
        JButton log = new JButton("Log");
        log.addActionListener(e -> {
            status_.setText("Logged a line and an exception");
            log_.getLogger().println("A line");
            log_.getLogger().printException(new java.io.FileNotFoundException("no such file"),
                                            "example.txt");
        });
        JButton clear = AppStandards.createButton("ClearButtonKey");
        clear.addActionListener(e -> status_.clear());

        JPanel buttons = new JPanel();
        buttons.add(help);
        buttons.add(log);
        buttons.add(clear);

        JTextArea text = new JTextArea("Help opens the help pages.\n" +
                                       "Log prints to the log window.\n" +
                                       "Clear puts the status bar back to its default text.", 5, 40);
        text.setEditable(false);
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(AppStandards.createScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(status_, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    public String getException(Exception e)
    {
        return e.getMessage() == null ? "" : e.getClass().getName() + ": " + e.getMessage();
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> new GuiExample().setVisible(true));
    }
}
