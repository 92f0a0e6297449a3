/*
 * A MigPane that carries a layout name in a lazily created string property; BrowsersController
 * uses that name as the key for the divider positions it saves for each layout.
 */
package com.solvato.multibrowser;

import javafx.beans.property.SimpleStringProperty;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class Browsers extends MigPane {

	private SimpleStringProperty browserLayoutProperty;

	public String getBrowserLayout() {
		return browserLayoutProperty().get();
	}

	public void setBrowserLayout(String value) {
		browserLayoutProperty().set(value);
	}

	public SimpleStringProperty browserLayoutProperty() {
		if (browserLayoutProperty == null)
			browserLayoutProperty = new SimpleStringProperty();
		return browserLayoutProperty;
	}

}
