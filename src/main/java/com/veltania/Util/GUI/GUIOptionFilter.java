package com.veltania.Util.GUI;

import com.veltania.Util.BooleanOption;
import com.veltania.Util.OptionException;
import com.veltania.Util.OptionFilter;
import com.veltania.Util.StringOption;

import java.util.Properties;

import javax.swing.UIManager;

/**
 * Handles the windows, motif, mac and look options, and applies the chosen Swing look and feel as
 * a side effect of parsing.
 */
public class GUIOptionFilter extends OptionFilter
 {
	private BooleanOption windows_;
	private BooleanOption motif_;
	private BooleanOption mac_;
	private StringOption lookClass_;
	/**
	 * Creates a new OptionFilter to handle GUI-related options to an
	 * application level program.
	 */
	public GUIOptionFilter()
	 {
		windows_ = new BooleanOption("windows");
		motif_ = new BooleanOption("motif");
		mac_ = new BooleanOption("mac");
		lookClass_ = new StringOption("look");
		addOption(windows_);
		addOption(motif_);
		addOption(mac_);
		addOption(lookClass_);
	 }

	/**
	 * Parses an array of options to a main program based on known predefined options.
	 * Setting one of the predefined options on the command line has the following effect:
	 * <br>windows     set Look and Feel to Windows
	 * <br>motif       set Look and Feel to Motif
	 * <br>mac         set Look and Feel to Mac OS
	 * <br>look <name> set Look and Feel to class <name>
	 * @param args          the argument array that the options are to be pulled from
	 * @param properties    a list of properties able to resolve options through either
	 *                      their full name or their alias
	 * @return 							the array of command-line arguments found in args, with all recognized
	 *											options removed
	 * @exception OptionException if the options cannot be parsed
	 *
	 */
	public String[] parse(String[] args, Properties properties)
	  throws OptionException
	 {
		// Must run first so that the options are defined before they are queried below. The
		// returned remainder is passed back unchanged.
		String[] cmdLine = super.parse(args, properties);
		// Only one look and feel is applied even if several options are given: look wins over
		// windows, then motif, then mac. With no option, the current look is kept.
		String lookAndFeel = null;

		// Determine which look to use (in order of precedence)
		if (lookClass_.isDefined())
		 {
			lookAndFeel = lookClass_.getValue();
		 }
		else if (windows_.isDefined())
		 {
			lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		 }
		else if (motif_.isDefined())
		 {
			lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		 }
		else if (mac_.isDefined())
		 {
			lookAndFeel = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
		 }

		if (lookAndFeel != null)
		 {
			try
			 {
				// An unknown or unavailable class throws. The failure is only reported on stderr,
				// the previous look stays, and parse still returns normally.
				UIManager.setLookAndFeel(lookAndFeel);
			 }
			catch (Exception e)
			 {
				System.err.println("Unsupported Look & Feel: " + lookAndFeel);
				System.err.println("Reverting to default Look & Feel");
			 }
		 }

		return cmdLine;
	 }
 }
