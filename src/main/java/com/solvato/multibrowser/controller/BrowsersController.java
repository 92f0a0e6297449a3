/*
 * Restores and saves SplitPane divider positions for each browser layout. For each divider it
 * reads the saved position from SystemPreferences, using the Browsers layout name and the
 * divider's index as the key, and adds a listener that writes the position back whenever it
 * changes.
 */
package com.solvato.multibrowser.controller;

import com.solvato.multibrowser.Browsers;
import com.solvato.multibrowser.prefs.SystemPreferences;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.SplitPane;
import javafx.scene.control.SplitPane.Divider;

public class BrowsersController implements Initializable {

	@FXML
	private SplitPane splitpane;

	@FXML
	Browsers browsers;

	/**
	 * Initializes the controller class.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		System.out.println("url = " + url);

		if (splitpane == null)
			return;

		int index = 0;
		for (Divider divider : splitpane.getDividers()) {
			// Copied into a final local so each anonymous listener captures its own fixed index,
			// such as 0 for the first divider.
			final int dividerIndex = index;
			Double position = SystemPreferences.getInstance().gui_getBrowserDivider(browsers.getBrowserLayout(),
					dividerIndex);

			System.out.println("pos = " + position);

			// A null position means nothing has been saved yet, so the FXML default stays.
			if (position != null) {
				divider.setPosition(position);
			}
			divider.positionProperty().addListener(new InvalidationListener() {

				@Override
				public void invalidated(Observable arg0) {
					SystemPreferences.getInstance().gui_setBrowserDivider(browsers.getBrowserLayout(), dividerIndex,
							divider.getPosition());
				}

			});
			index++;
		}

	}

}
