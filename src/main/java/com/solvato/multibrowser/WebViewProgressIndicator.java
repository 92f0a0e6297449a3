/*
 * A progress indicator, at most 16 pixels and starting at 0, which MBBrowserController spins while
 * a page loads.
 */
package com.solvato.multibrowser;

import javafx.scene.control.ProgressIndicator;

public class WebViewProgressIndicator extends ProgressIndicator {

	public WebViewProgressIndicator() {
		setMaxWidth(16);
		setMaxHeight(getMaxWidth());
		setProgress(0);
		getStyleClass().add("webViewProgressIndicator");
	}
	
}
