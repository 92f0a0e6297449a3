/*
 * Wires the header's change-layout button and its logo click to open the layout chooser. Both go
 * through showLayoutChooser, which gets the MultiBrowserController that Main stored as mainPane's
 * user data, so Main.start must have run first.
 */
package com.solvato.multibrowser.controller;

import com.solvato.multibrowser.Main;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

public class HeaderController implements Initializable {

	@FXML
	private Button changeLayoutButton;
	@FXML
	private Label logo;

	public HeaderController() {
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		changeLayoutButton.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				showLayoutChooser();
			}

		});

		// Clicking the logo opens the same chooser as the button.
		logo.setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				showLayoutChooser();
			}

		});
	}

	final void showLayoutChooser() {
		final MultiBrowserController multiBrowserController = (MultiBrowserController) Main.mainPane.getUserData();
		multiBrowserController.showLayoutChooser();
	}

}
