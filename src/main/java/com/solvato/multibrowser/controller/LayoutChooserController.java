/*
 * Makes each LayoutButton in the chooser pane load its layout when clicked. A click shows the
 * button's progress indicator, finds the button's file in the layout resource folder, saves it as
 * the last layout and asks MultiBrowserController to show it. The completion callback then hides
 * the indicator again.
 */
package com.solvato.multibrowser.controller;

import com.solvato.multibrowser.LayoutButton;
import com.solvato.multibrowser.LayoutButtonProgressIndicator;
import com.solvato.multibrowser.Main;
import com.solvato.multibrowser.prefs.SystemPreferences;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class LayoutChooserController implements Initializable {

	@FXML
	private MigPane layoutChooser;

	public LayoutChooserController() {
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// The selector matches nodes by type, and the instanceof check below skips any match that
		// is not a LayoutButton.
		for (Node node : layoutChooser.lookupAll("LayoutButton")) {

			if (!(node instanceof LayoutButton)) {
				continue;
			}

			final LayoutButton button = (LayoutButton) node;

			button.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					final LayoutButtonProgressIndicator indicator = (LayoutButtonProgressIndicator) button
							.lookup("LayoutButtonProgressIndicator");
					indicator.setVisible(true);
					// Load the selected layout
					final MultiBrowserController multiBrowserController = (MultiBrowserController) Main.mainPane
							.getUserData();
					final URL resource = getClass().getResource("/com/solvato/multibrowser/layout/" + button.getLayoutFile());
					// If the file is not found, the last layout is not saved and no layout is
					// shown.
					if (resource != null) {
						SystemPreferences.getInstance().gui_setLastLayout(button.getLayoutFile());
						multiBrowserController.showLayout(resource, new Runnable() {

							@Override
							public void run() {
								indicator.setVisible(false);
							}

						});
					}
				}
			});
		}

	}

}
