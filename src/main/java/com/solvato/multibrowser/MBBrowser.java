/*
 * A MigPane carrying a browser ID in a lazily created string property that defaults to "?";
 * MBBrowserController uses this ID as the key for the browser's saved URL in SystemPreferences.
 */
package com.solvato.multibrowser;

import javafx.beans.property.SimpleStringProperty;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class MBBrowser extends MigPane {

	private SimpleStringProperty browserIDProperty;
	private String browserID;

	public String getBrowserID() {
		return browserIDProperty().get();
	}

	public void setBrowserID(String value) {
		browserIDProperty().set(value);
	}

	public SimpleStringProperty browserIDProperty() {
		if (browserIDProperty == null)
			browserIDProperty = new SimpleStringProperty("?");
		return browserIDProperty;
	}

}
