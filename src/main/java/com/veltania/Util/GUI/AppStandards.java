package com.veltania.Util.GUI;

import com.veltania.Util.AppHelper;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

/**
 * AppStandards is an extension of AppHelper which instantiates
 * graphical components which can be interesting to define once per application
 * rather than once per instance of component.</p>
 *
 */

public class AppStandards extends AppHelper
 {
	/**
	 * Shared by every button that createButton makes. Insets has public mutable fields, so
	 * changing this object changes the margin of all those buttons at once.
	 */
	static final Insets buttonInsets_ = new Insets(3, 10, 3, 10);
	/**
	 * Defines an <CODE>Insets</code> object suitable for defining if the default 
	 * margin for a <code>javax.swing.JButton</code>.
	 */
	public static Insets getButtonInsets()
	 {
		return buttonInsets_;
	 }

	/**
	 * Instanciates a <code>javax.swing.JLabel<code> with text defined as a program resource.
	 */
	public static JLabel createLabel(String key)
	 {
		// The key names a program resource and is not itself the display text.
		String text = getString(key);
		return new JLabel(text);
	}

	/**
	 * Instanciates a <code>javax.swing.JButton<code> with text defined as a program resource, 
	 * and with margin insets set to the defined defualts.
	 */
	public static JButton createButton(String key)
	{
		String text = getString(key);
		JButton button = new JButton(text);
		button.setMargin(buttonInsets_);
		return button;
	}

	/**
	 * Instanciates a <code>javax.swing.JCheckBox<code> with text defined as a program resource.
	 */
	public static JCheckBox createCheckBox(String key)
	{
		String text = getString(key);
		return new JCheckBox(text);
	}
	
	/**
	 * Instanciates a <code>javax.swing.JRadioButton<code> with text defined as a program resource.
	 */
	public static JRadioButton createRadioButton(String key)
	{
		String text = getString(key);
		return new JRadioButton(text);
	}	
	/**
	 * Instanciates a <code>javax.swing.JComboBox<code> with no model
	 */
	public static JComboBox createComboBox()
	 {
		return createComboBox(null);
	 }

	/**
	 * Instanciates a <code>javax.swing.JComboBox<code> with a given model.</p>
	 * The returned combo box repaints itself whenever its selection is changed.
	 */

	public static JComboBox createComboBox(ComboBoxModel model)
	{
		// FixedComboBox is used in place of a plain JComboBox so that selection changes repaint. A
		// null model selects the no-argument constructor and its default model.
		FixedComboBox box =  null;
		if (model != null)
		{
			box = new FixedComboBox(model);
		}
	 	else
		{
			box = new FixedComboBox();
		}
		return box;
	}

	/**
	 * Instanciates a <code>javax.swing.JList<code> with no model
	 */
	public static JList createList()
	 {
		return createList(null);
	 }

	/**
	 * Instanciates a <code>javax.swing.JList<code> with a given model.</p>
	 */
	public static JList createList(ListModel model)
	 {
		JList list = 	null;
		// A null model selects the no-argument constructor rather than passing null on to JList.
		if (model != null)
		 {
			list = new JList(model);
		 }
		else
		 {
			list = new JList();
		 }
		return list;
	 }

	/**
	 * Instanciates a <code>javax.swing.JTable<code> with no model
	 */
	public  static JTable createTable()
	{
		return createTable(null);
	}

	/**
	 * Instanciates a <code>javax.swing.JTable<code> with a given model
	 */
	public static JTable createTable(TableModel model)
	{
		JTable table = 	null;
		// A null model selects the no-argument constructor rather than passing null on to JTable.
		if (model != null)
		 {
			table = new JTable(model);
		 }
		else
		 {
			table = new JTable();
		 }
		return table;
	}

	/**
	 * Instanciates a <code>javax.swing.JScrollPane<code>.
	 */
	public static JScrollPane createScrollPane(JComponent component)
	 {
		JScrollPane pane = new JScrollPane(component);
		// The lowered bevel replaces the scroll pane border that the current look and feel would
		// give it.
		pane.setBorder(BorderFactory.createLoweredBevelBorder());
		return pane;
	 }

	/**
	 * Instanciates a <code>javax.swing.JTextField<code> with a certain number of columns.
	 */
	public static JTextField createTextField(int columns)
	{
		return new JTextField(columns);
	}

	/**
	 * Instanciates a Border with a defined title.
	 */
	public static Border createTitledBorder(String key)
	 {
		String text = getString(key);
		// The title sits at the left of the top edge of an etched line.
		return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), text,
	 	TitledBorder.LEFT, TitledBorder.TOP);
	}

	/**
	 * Instanciates a <code>JTabbedPane</code>.
	 */
	public static JTabbedPane createTabbedPane()
	 {
		return new JTabbedPane();
	 }
	
	/**
	 * Repaints after every call to setSelectedIndex or setSelectedItem, so the shown item follows
	 * the selection at once.
	 */
	static class FixedComboBox extends JComboBox
	 {
		FixedComboBox()
		 {
		 	super();
		 }
		FixedComboBox(ComboBoxModel model)
		 {
			super(model);
		 }
		public void setSelectedIndex(int index)
		 {
			super.setSelectedIndex(index);
			// Repaint comes after the super call so the new selection is what gets painted.
			repaint();
		 }
		public void setSelectedItem(Object item)
		 {
			super.setSelectedItem(item);
			repaint();
		 }
	 }

 }
