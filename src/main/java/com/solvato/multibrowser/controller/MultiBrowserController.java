/*
 * Swaps the mbBrowser stack pane between a layout chooser and browser layouts loaded from FXML,
 * each change driven by a 300 ms fade-out. The fields currentLayout and newLayout carry state from
 * each method into its fade-finished handler. readState restores the layout last saved in
 * SystemPreferences.
 */
package com.solvato.multibrowser.controller;

import com.solvato.multibrowser.prefs.SystemPreferences;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.animation.FadeTransition;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.util.Duration;

public class MultiBrowserController implements Initializable {
	/**
	 * The layout now shown in mbBrowser, or null while the chooser is showing.
	 */
	Parent currentLayout				=	null;
	/**
	 * Holds a freshly loaded layout only between loading and the end of the chooser's fade.
	 */
	Parent newLayout					=	null;

	@FXML
	StackPane mbBrowser;
	@FXML
	Parent layoutChooser;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	
	// Loads the given layout, fades out the layout chooser and then shows the new layout.
	public void hideLayoutChooser(URL file, Runnable callback) {
		// The task is run directly on the calling thread, so the FXML is loaded before the fade is
		// created and started.
		new Task<Void>() {
			@Override
			protected Void call() {
				try {
					newLayout		=	FXMLLoader.load( file );
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				FadeTransition fader = new FadeTransition( Duration.millis(300), layoutChooser);
		        fader.setFromValue( 1.0 );
		        fader.setToValue( 0.0 );

		        fader.setOnFinished( new EventHandler<ActionEvent>(){
					public void handle(ActionEvent e) {
						layoutChooser.setVisible( false );

						if ( currentLayout != null )
							currentLayout.setVisible( true );
						
						// The layout is added hidden and only then shown, so it is already a child
						// of mbBrowser when it becomes visible.
						newLayout.setVisible( false );
						mbBrowser.getChildren().add( newLayout );
						newLayout.setVisible( true );
						
						// Hand-off: the loaded layout becomes current and the staging field is
						// cleared for the next load.
						currentLayout	=	newLayout;
						newLayout		=	null;
						
						// The callback runs only after the new layout is attached, and is skipped
						// when null.
						if ( callback != null ) 
							callback.run();
						
						System.out.println("currentLayout = " + currentLayout);
						// This local set shadows the mbBrowser field for the rest of the handler
						// and only feeds the printout below.
						Set<Node> mbBrowser	=	currentLayout.lookupAll( ".mbBrowser" );
						System.out.println( "mbBrowser = " + mbBrowser );
					}
		        });
		        
		        fader.play();
				
				return null;
			}
		}.run();
	}
	
	/**
	 * Delegates directly, so showing a layout always goes through the chooser fade-out.
	 */
	public void showLayout( URL file, Runnable callback ) {
		hideLayoutChooser( file, callback );
	}
	
	// Fades out the current layout, unloads its web views and shows the layout chooser again.
	public void showLayoutChooser() {
		FadeTransition fader = new FadeTransition( Duration.millis(300), currentLayout );
        fader.setFromValue( 1.0 );
        fader.setToValue( 0.0 );

        fader.setOnFinished( new EventHandler<ActionEvent>(){
			public void handle(ActionEvent e) {
				if ( currentLayout != null ) {
					mbBrowser.getChildren().remove( currentLayout );
					
					// Each WebView in the removed layout is given a null URL to load, replacing
					// the page it held.
					Set<Node> wvs	=	currentLayout.lookupAll( "WebView" );
			        for( Node n : wvs ) {
			        	WebView wv	=	(WebView)n;
			        	WebEngine	webEngine		=	wv.getEngine();
						webEngine.load( null );
			        }
					
					currentLayout	=	null;
				}
				
				// Opacity is reset because the fade in hideLayoutChooser left the chooser at 0.0.
				layoutChooser.setOpacity( 1.0 );
				layoutChooser.setVisible( true );
			}
        });
        
        fader.play();
	}

	public void readState() {
		String lastLayout	=	SystemPreferences.getInstance().gui_getLastLayout();
		
		System.out.println("lastLayout = " + lastLayout);
		// The stored value is a file name inside the layout resource package; a null value or a
		// name with no matching resource loads nothing.
		if ( lastLayout != null ) {
			URL f =
					getClass().getResource( String.format("/com/solvato/multibrowser/layout/%s", lastLayout ) );
	
			if ( f != null )
				showLayout( f, new Runnable(){
					public void run() {
						
					}
				});
		}
	}
}
