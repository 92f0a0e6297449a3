/*
 * A StackPane holding the name of the layout FXML file that LayoutChooserController loads when it
 * is clicked.
 */
package com.solvato.multibrowser;

import javafx.fxml.FXML;
import javafx.scene.layout.StackPane;

public class LayoutButton extends StackPane {

	@FXML
	private String layoutFile = null;

	public LayoutButton() {
	}

	public String getLayoutFile() {
		return layoutFile;
	}

	public void setLayoutFile(String layoutFile) {
		this.layoutFile = layoutFile;
	}
}
