/*
 * Handles the refresh button's action by clearing and reapplying the stylesheet through the Main
 * instance passed in.
 */
package com.solvato.multibrowser;

import javafx.event.EventHandler;

class RefreshButtonHandler implements EventHandler<javafx.event.ActionEvent> {

		final Main main;
		
		RefreshButtonHandler(Main main) {
			this.main = main;
		}
		
		@Override
		public void handle(final javafx.event.ActionEvent t) {
			onRefresh(t);
	    }
		
	  public void onRefresh(javafx.event.ActionEvent event) {
	     	main.applyStylesheet();
	  }
	}
