/*
 * A hidden progress indicator, at most 30 by 30, which LayoutChooserController shows while a
 * chosen layout loads.
 */
package com.solvato.multibrowser;

import javafx.scene.control.ProgressIndicator;

public class LayoutButtonProgressIndicator extends ProgressIndicator {

	public LayoutButtonProgressIndicator() {
		setMaxHeight(30);
		setMaxWidth(getMaxHeight());
		setVisible(false);
		getStyleClass().add("layoutButtonProgressIndicator");
	}

}
