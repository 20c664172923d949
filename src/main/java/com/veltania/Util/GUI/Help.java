package com.veltania.Util.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Screen helper class to display help screen.
 *
 */
public class Help extends JDialog implements javax.swing.event.HyperlinkListener
{
	/**
	 * All state is static, so each new Help overwrites these fields and there is one shared help
	 * dialog per application.
	 */
	protected static JFrame parent_;
	private static JButton okBtn_;
	private static JButton backBtn_;
	private static JButton nextBtn_;
	private static JButton homeBtn_;
	protected static Help window_;
	private static JEditorPane htmlPane_;
	private static Stack backStack_;
	private static Stack nextStack_;
	private static Hashtable cache_;
	private static URL url_;
	private static URL mainURL_;

	/**
	 * Constructor.
	 */
	protected Help(JFrame parent, String title)
	{
		// true makes the dialog modal: setVisible(true) blocks the caller until OK hides it.
		super(parent, title, true);
		setLocationRelativeTo(parent);

		// Must be set before getHelpURL below, which resolves topics against this frame's class.
		parent_ = parent;
		backStack_ = new Stack();
		nextStack_ = new Stack();
		cache_ = new Hashtable();

		mainURL_ = getHelpURL(AppStandards.getString("HelpDialogMainScreen"));
		url_ = mainURL_;
		htmlPane_ = new JEditorPane();
		htmlPane_.setEditable(false);
		htmlPane_.setBackground(new Color(255, 255, 231));
		htmlPane_.addHyperlinkListener(this);
		setURL(url_);

		JScrollPane scroller = new JScrollPane(htmlPane_);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroller.setPreferredSize(new Dimension(590, 450));

		okBtn_ = new JButton("Ok");
		backBtn_ = new JButton("< Back");
		// Back and Next start disabled because both history stacks are empty.
		backBtn_.setEnabled(false);
		nextBtn_ = new JButton("Next >");
		nextBtn_.setEnabled(false);
		homeBtn_ = new JButton("Home");


		okBtn_.addActionListener(new OkAction());
		backBtn_.addActionListener(new BackAction());
		nextBtn_.addActionListener(new NextAction());
		homeBtn_.addActionListener(new HomeAction());

		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		btnPanel.add(homeBtn_);
		btnPanel.add(backBtn_);
		btnPanel.add(nextBtn_);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(scroller, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okBtn_);

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(btnPanel, BorderLayout.NORTH);
		cp.add(mainPanel, BorderLayout.CENTER);
		cp.add(buttonPanel, BorderLayout.SOUTH);

		pack();
		// Positioned again after pack, since the dialog's real size is known only then.
		setLocationRelativeTo(parent);
	}

	/**
	 * This is needed to initialize the help class before showing the window..
	 * This is so the help window can be invoked from a number of windows.  It
	 * needs to have a window passed to it so the relative locations can be
	 * calculated correctly.  It also needs to know what the 'parent' window is.
	 */
	public static void initialize(JFrame parent, String title)
	{
		// Must run before showWindow. Until then window_ is null, and showWindow only prints a
		// message and returns.
		Help.parent_ = parent;
		if (window_ != null)
			window_.dispose();
		window_ = new Help(Help.parent_, title);
	}

	/*
	 * Sets the url to the given help topic page.
	 */
	protected void setURL(URL url)
	{
		try
		{
			htmlPane_.setPage(url);
		} catch (java.io.IOException f)
		{
			System.err.println("Read bad URL: " + f.getMessage());
		}
	}

	/*
	 * Shows the help window with the given topic selected.
	 */
	public static void showWindow(String helpTopic)
	{
		if (window_ == null)
		{
			System.err.println("Help is uninitialized...");
			return;
		}

		// Each showing starts with empty history, so both buttons are disabled.
		nextStack_ = new Stack();
		backStack_ = new Stack();
		nextBtn_.setEnabled(false);
		backBtn_.setEnabled(false);

		// getHelpURL yields null when no such help resource exists.
		url_ = getHelpURL(helpTopic);

		window_.setURL(url_);
		window_.setVisible(true);
	}

	/*
	 * Looks up the HTML help file for the given topic.
	 * It must be placed in the 'help' resource directory next to the
	 * parent window's class.
	 */
	public static URL getHelpURL(String topic)
	{
		// lookup the HTML file to display.
		// getResource resolves "help/<topic>" relative to the package of the parent frame's class
		// and gives null when it is absent. That null is returned as is.
		return parent_.getClass().getResource("help/" + topic);
	}

	/**
	 * The link in the help HTML was activated.
	 */
	public void hyperlinkUpdate(HyperlinkEvent event)
	{
		// Only clicks navigate. ENTERED and EXITED hover events are ignored.
		if (event.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)
		{
			try
			{
				// Following a link starts a new branch: the current page goes onto Back before
				// url_ changes, and the forward history is dropped.
				backStack_.push(url_); // remember the current page
				url_ = event.getURL();
				window_.setURL(url_);
				backBtn_.setEnabled(true);
				nextBtn_.setEnabled(false);
				nextStack_ = new Stack(); // clear old next stack
			} catch (Throwable t)
			{}
		}
	}

	/**
	 * Ok button handler.
	 */
	class OkAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			window_.setVisible(false);
		}
	}

	/**
	 * Home button handler.
	 */
	class HomeAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// already on the main screen
				if (url_ != null && url_.sameFile(mainURL_))
					return;

				// Same steps as a link click. The sameFile check above keeps Home from pushing the
				// main page onto itself; sameFile ignores the #fragment.
				backStack_.push(url_); // remember the current page
				url_ = mainURL_;
				window_.setURL(mainURL_);
				backBtn_.setEnabled(true);
				nextBtn_.setEnabled(false);
				nextStack_ = new Stack(); // clear old next stack
			} catch (Throwable t)
			{}
		}
	}

	/**
	 * Back button handler.
	 */
	class BackAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// Reached only while Back is enabled, that is, while backStack_ is non-empty, so pop
			// cannot hit an empty stack. The current page moves to Next first.
			nextStack_.push(url_);
			nextBtn_.setEnabled(true);
			url_ = (URL) backStack_.pop();
			window_.setURL(url_);

			if (backStack_.empty())
				backBtn_.setEnabled(false);
		}
	}

	/**
	 * Next button handler.
	 */
	class NextAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// Mirror of BackAction. Next is enabled only while nextStack_ holds entries.
			backStack_.push(url_);
			backBtn_.setEnabled(true);
			url_ = (URL) nextStack_.pop();
			window_.setURL(url_);

			if (nextStack_.empty())
				nextBtn_.setEnabled(false);
		}
	}
}
