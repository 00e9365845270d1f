/*
 * Modal settings dialog with eight sliders and three check boxes. The values they edit live in
 * static fields, so settings outlive each dialog and the static getters can read them whether or
 * not a dialog is open. Each new dialog builds its controls from the current static values. User
 * edits are written back to the statics and forwarded to the owning Life3DFrame. The frame pushes
 * values the other way through the instance setters, which update the static first and then the
 * control.
 */
package com.solvevex.bagleyd.life3d;

import com.solvevex.bagleyd.util.ColumnLayout;
import com.solvevex.bagleyd.util.Slider;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Pattern3DDialog extends Dialog
{
	private static final long serialVersionUID = 42L;
	/**
	 * True from the end of the constructor until the dialog is closed by either its button or its
	 * window close box.
	 */
	static boolean active;
	/**
	 * Receives every forwarded edit. It is shared by all instances and replaced by each new
	 * dialog, so the listeners of any instance talk to the frame passed most recently.
	 */
	static Life3DFrame frame;
	
	static int excludeCountValue;
	static int searchCountValue;
	static int excludePeriodValue;
	static int searchLengthValue;
	static int fillPercentValue;
	static int blobPercentValue;
	static int stirValue;
	static int numberedSearchValue;
	static boolean fileSearchValue;
	
	static boolean findStableValue;
	static boolean unboundDetectionValue;
	static boolean edgeDetectionValue;
	
	/**
	 * Defaults used until the first edit. Nothing here resets them, so a later dialog starts from
	 * whatever the previous one left.
	 */
	static
	{
		active = false;
		frame = null;
		
		excludeCountValue = 1;
		searchCountValue = 72;
		excludePeriodValue = 2;
		searchLengthValue = 300;
		fillPercentValue = 33;
		blobPercentValue = 60;
		stirValue = 0;
		numberedSearchValue = -1;
		fileSearchValue = false;
		
		findStableValue = false;
		unboundDetectionValue = false;
		edgeDetectionValue = false;
	}
	final static int SLIDER_SIZE = 300;
	/**
	 * Field initializers run at construction, after the static block has set the defaults. Each
	 * slider therefore starts at the current static value within its own bounds, e.g. exclude
	 * count 1 within 1 to 24.
	 */
	Slider excludeCountChanger = new Slider("Exclude Count",excludeCountValue,1,24);
	Slider searchCountChanger = new Slider("Max Cell Search Count",searchCountValue,8,256);
	Slider excludePeriodChanger = new Slider("Exclude Period",excludePeriodValue,1,240);
	Slider searchLengthChanger = new Slider("Max Gen Search Length",searchLengthValue,64,600);
	Slider fillPercentChanger = new Slider("Seed Fill Percent",fillPercentValue,1,99);
	Slider blobPercentChanger = new Slider("Blob Percent",blobPercentValue,0,100);
	Slider stirChanger = new Slider("Stir",stirValue,0,10);
	/**
	 * The range runs from -1, the default, up to the last index of Life3DSoup.symmetryStrings, so
	 * its top follows that array's length.
	 */
	Slider numberedSearchChanger = new Slider("Numbered Search",numberedSearchValue,-1,Life3DSoup.symmetryStrings.length-1);
	JCheckBox findStableCheckBox = new JCheckBox("Find Stable");
	JCheckBox unboundDetectionCheckBox = new JCheckBox("Unbound Detection");
	JCheckBox edgeDetectionCheckBox = new JCheckBox("Edge Detection");
	public Pattern3DDialog( Life3DFrame f, Frame parent, String title, String buttonLabel )
	{
		// The true flag makes the dialog modal over parent.
		super( parent, title, true );
		JButton button = new JButton( buttonLabel );
		JPanel panel = new JPanel();
		JPanel subPanel = new JPanel();
		JPanel subSubPanel = new JPanel();
		excludeCountChanger.setWidth(SLIDER_SIZE);
		searchCountChanger.setWidth(SLIDER_SIZE);
		excludePeriodChanger.setWidth(SLIDER_SIZE);
		searchLengthChanger.setWidth(SLIDER_SIZE);
		fillPercentChanger.setWidth(SLIDER_SIZE);
		blobPercentChanger.setWidth(SLIDER_SIZE);
		stirChanger.setWidth(SLIDER_SIZE);
		numberedSearchChanger.setWidth(SLIDER_SIZE);
		panel.setLayout( new ColumnLayout( 0, 0, 0, ColumnLayout.CENTER ) );
		subPanel.setLayout( new ColumnLayout( 0, 0, 0, ColumnLayout.CENTER ) );
		subPanel.add( excludeCountChanger, "First" );
		subPanel.add( searchCountChanger, "First" );
		subPanel.add( excludePeriodChanger, "First" );
		subPanel.add( searchLengthChanger, "First" );
		subPanel.add( fillPercentChanger, "First" );
		subPanel.add( blobPercentChanger, "First" );
		subPanel.add( stirChanger, "First" );
		subPanel.add( numberedSearchChanger, "First" );
		// One row with as many columns as components, so the three check boxes sit side by side.
		subSubPanel.setLayout( new GridLayout( 1, 0 ) );
		// Check boxes are given their saved state before their item listeners are attached below,
		// so restoring that state does not call the frame.
		findStableCheckBox.setSelected( findStableValue );
		subSubPanel.add( findStableCheckBox );
		unboundDetectionCheckBox.setSelected( unboundDetectionValue );
		subSubPanel.add( unboundDetectionCheckBox );
		edgeDetectionCheckBox.setSelected( edgeDetectionValue );
		subSubPanel.add( edgeDetectionCheckBox );
		panel.add( subPanel, "First" );
		panel.add( subSubPanel, "First" );
		panel.add( button, "First" );
		add( "First", panel );
		pack();
		// Marked active only after packing. The static frame is replaced here, before any listener
		// can fire.
		active = true;
		frame = f;
		// Listeners are attached last so that building and initializing the controls sends nothing
		// to the frame.
		excludeCountChanger.addChangeListener( new ExcludeCountChangeListener() );
		excludePeriodChanger.addChangeListener( new ExcludePeriodChangeListener() );
		searchCountChanger.addChangeListener( new SearchCountChangeListener() );
		searchLengthChanger.addChangeListener( new SearchLengthChangeListener() );
		fillPercentChanger.addChangeListener( new FillPercentChangeListener() );
		blobPercentChanger.addChangeListener( new BlobPercentChangeListener() );
		stirChanger.addChangeListener( new StirChangeListener() );
		numberedSearchChanger.addChangeListener( new NumberedSearchChangeListener() );
		findStableCheckBox.addItemListener( new FindStableListener() );
		unboundDetectionCheckBox.addItemListener( new UnboundDetectionListener() );
		edgeDetectionCheckBox.addItemListener( new EdgeDetectionListener() );
		// Both close paths dispose the dialog and clear active. The static values keep their last
		// edits for the next dialog.
		button.addActionListener( e ->
		{
			this.dispose();
			active = false;
		} );
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				dispose();
				active = false;
			}
		} );
	}
	class ExcludeCountChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			// Keeps the previous value so the frame is told only on a real change. When
			// setExcludeCount(5) runs, it writes 5 before moving the slider. If the slider then
			// reports that move, old and new are both 5 and nothing goes back to the frame, so a
			// frame-driven update does not echo.
			int old = excludeCountValue;
			excludeCountValue = excludeCountChanger.getValue();
			if( old != excludeCountValue )
				frame.setExcludeCount( excludeCountValue );
		}
	}
	/**
	 * Same compare-then-forward pattern, applied to the search count. The other slider listeners
	 * below follow it too.
	 */
	class SearchCountChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = searchCountValue;
			searchCountValue = searchCountChanger.getValue();
			if( old != searchCountValue )
				frame.setSearchCount( searchCountValue );
		}
	}
	class ExcludePeriodChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = excludePeriodValue;
			excludePeriodValue = excludePeriodChanger.getValue();
			if( old != excludePeriodValue )
				frame.setExcludePeriod( excludePeriodValue );
		}
	}
	class SearchLengthChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = searchLengthValue;
			searchLengthValue = searchLengthChanger.getValue();
			if( old != searchLengthValue )
				frame.setSearchLength( searchLengthValue );
		}
	}
	class FillPercentChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = fillPercentValue;
			fillPercentValue = fillPercentChanger.getValue();
			if( old != fillPercentValue )
				frame.setFillPercent( fillPercentValue );
		}
	}
	class BlobPercentChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = blobPercentValue;
			blobPercentValue = blobPercentChanger.getValue();
			if( old != blobPercentValue )
				frame.setBlobPercent( blobPercentValue );
		}
	}
	class StirChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = stirValue;
			stirValue = stirChanger.getValue();
			if( old != stirValue )
				frame.setStirs( stirValue );
		}
	}
	/**
	 * The value may be -1, the slider's lowest setting, and is forwarded unchanged.
	 */
	class NumberedSearchChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged( ChangeEvent e )
		{
			int old = numberedSearchValue;
			numberedSearchValue = numberedSearchChanger.getValue();
			if( old != numberedSearchValue )
				frame.setNumberedSearch( numberedSearchValue );
		}
	}
	/**
	 * Check box listeners have no old-value guard and do not write the static flags. They forward
	 * the selection to the frame and hand keyboard focus back to it, and findStableValue changes
	 * only through setFindStable.
	 */
	class FindStableListener implements ItemListener
	{
		@Override
		public void itemStateChanged( ItemEvent e )
		{
			// The frame is read from the static field at event time, so it is whichever frame the
			// latest constructor stored.
			frame.setFindStable( findStableCheckBox.isSelected() );
			frame.requestFocus();
		}
	}
	class UnboundDetectionListener implements ItemListener
	{
		@Override
		public void itemStateChanged( ItemEvent e )
		{
			frame.setUnboundDetection( unboundDetectionCheckBox.isSelected() );
			frame.requestFocus();
		}
	}
	class EdgeDetectionListener implements ItemListener
	{
		@Override
		public void itemStateChanged( ItemEvent e )
		{
			frame.setEdgeDetection( edgeDetectionCheckBox.isSelected() );
			frame.requestFocus();
		}
	}
	/**
	 * Lets the frame push a value into an existing dialog. The static is written before the slider
	 * moves, which is what lets the change listener see no difference and stay silent.
	 */
	public void setExcludeCount( int n )
	{
		Pattern3DDialog.excludeCountValue = n;
		excludeCountChanger.setValue( n );
	}
	/**
	 * Getters are static and read only the shared fields, so they work with no dialog constructed.
	 */
	public static int getExcludeCount()
	{
		return Pattern3DDialog.excludeCountValue;
	}
	public void setSearchCount( int n )
	{
		Pattern3DDialog.searchCountValue = n;
		searchCountChanger.setValue( n );
	}
	public static int getSearchCount()
	{
		return Pattern3DDialog.searchCountValue;
	}
	public void setExcludePeriod( int n )
	{
		Pattern3DDialog.excludePeriodValue = n;
		excludePeriodChanger.setValue( n );
	}
	public static int getExcludePeriod()
	{
		return Pattern3DDialog.excludePeriodValue;
	}
	public void setSearchLength( int n )
	{
		Pattern3DDialog.searchLengthValue = n;
		searchLengthChanger.setValue( n );
	}
	public static int getSearchLength()
	{
		return Pattern3DDialog.searchLengthValue;
	}
	public void setFillPercent( int n )
	{
		Pattern3DDialog.fillPercentValue = n;
		fillPercentChanger.setValue( n );
	}
	public static int getFillPercent()
	{
		return Pattern3DDialog.fillPercentValue;
	}
	public void setBlobPercent( int n )
	{
		Pattern3DDialog.blobPercentValue = n;
		blobPercentChanger.setValue( n );
	}
	public static int getBlobPercent()
	{
		return Pattern3DDialog.blobPercentValue;
	}
	/**
	 * The static field is named stirValue while the accessor pair is setStirs and getStirs; both
	 * refer to the same slider.
	 */
	public void setStirs( int n )
	{
		Pattern3DDialog.stirValue = n;
		stirChanger.setValue( n );
	}
	public static int getStirs()
	{
		return Pattern3DDialog.stirValue;
	}
	public void setNumberedSearch( int n )
	{
		Pattern3DDialog.numberedSearchValue = n;
		numberedSearchChanger.setValue( n );
	}
	public static int getNumberedSearch()
	{
		return Pattern3DDialog.numberedSearchValue;
	}
	/**
	 * One-way flag: this class only ever sets it to true, and no control in the dialog shows it.
	 */
	public static void setFileSearch()
	{
		Pattern3DDialog.fileSearchValue = true;
	}
	public static boolean getFileSearch()
	{
		return Pattern3DDialog.fileSearchValue;
	}
	/**
	 * JCheckBox fires item events only when the selection actually flips. So a call with the
	 * current state does nothing more, while a real flip runs FindStableListener, which calls
	 * frame.setFindStable with the same state.
	 */
	public void setFindStable( boolean state )
	{
		Pattern3DDialog.findStableValue = state;
		findStableCheckBox.setSelected( state );
	}
	public static boolean getFindStable()
	{
		return Pattern3DDialog.findStableValue;
	}
	/**
	 * Same write-static-then-control order as setFindStable, with the same item listener call on a
	 * real flip.
	 */
	public void setUnboundDetection( boolean state )
	{
		Pattern3DDialog.unboundDetectionValue = state;
		unboundDetectionCheckBox.setSelected( state );
	}
	public static boolean getUnboundDetection()
	{
		return Pattern3DDialog.unboundDetectionValue;
	}
	public void setEdgeDetection( boolean state )
	{
		Pattern3DDialog.edgeDetectionValue = state;
		edgeDetectionCheckBox.setSelected( state );
	}
	public static boolean getEdgeDetection()
	{
		return Pattern3DDialog.edgeDetectionValue;
	}
	/**
	 * Reports whether a constructed dialog has not yet been closed by its button or window.
	 * Instance setters need an existing dialog object, whereas the static getters do not.
	 */
	public static boolean getActive()
	{
		return Pattern3DDialog.active;
	}
}
