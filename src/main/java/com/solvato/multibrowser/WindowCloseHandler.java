/*
 * Handles a close request on the main window by ending the whole JVM with exit status 0, so any
 * other open windows close too.
 */
package com.solvato.multibrowser;

import javafx.event.EventHandler;

class WindowCloseHandler implements EventHandler<javafx.stage.WindowEvent> {

	final Main main;
	
	WindowCloseHandler(Main main) {
		this.main = main;
	}
    
	@Override
	public void handle(final javafx.stage.WindowEvent t) {
		onWindowClose(t);
    }
	
  public void onWindowClose(javafx.stage.WindowEvent event) {
     System.exit(0);
  }
}
