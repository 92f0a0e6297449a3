/*
 * Starts the JavaFX application. It loads the main FXML layout and stores that layout's
 * MultiBrowserController as the root pane's user data, so other controllers can reach it through
 * the static mainPane. It then wires the refresh and close handlers, applies the stylesheet, shows
 * the stage and finally restores the saved state.
 */
package com.solvato.multibrowser;

import com.solvato.diaghorst.NativeDiagHorst;
import com.solvato.multibrowser.controller.MultiBrowserController;
import com.solvato.multibrowser.prefs.AppInfo;

import java.net.URL;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Main extends Application {

	/**
	 * These fields are static so HeaderController and LayoutChooserController can reach the
	 * controller without holding a reference to Main; they are set only once start has run.
	 */
	public static Scene mainScene;
	public static StackPane mainPane;
	private MultiBrowserController multiBrowserController;

	@Override
	public void start(Stage stage) throws Exception {

		stage.initStyle(StageStyle.DECORATED);
		stage.setTitle(AppInfo.getInstance().getAppName() + " " + AppInfo.getInstance().getAppVersion());
		final URL resource = getClass().getResource("/com/solvato/multibrowser/layout/MultiBrowser.fxml");
		final FXMLLoader fxmlLoader = new FXMLLoader(resource);
		mainPane = (StackPane) fxmlLoader.load();
		multiBrowserController = fxmlLoader.<MultiBrowserController> getController();
		mainPane.setUserData(multiBrowserController);
		mainScene = new Scene(mainPane, 1280, 800);

		// The lookup needs the Scene built above; if a layout has no #refreshButton, the refresh
		// handler is simply not attached.
		Node refreshButtonNode = mainScene.lookup("#refreshButton");
		if (refreshButtonNode != null)
			((Button) refreshButtonNode).setOnAction(new RefreshButtonHandler(this));

		applyStylesheet();

		stage.setOnCloseRequest(new WindowCloseHandler(this));

		mainScene.setFill(Color.TRANSPARENT);
		stage.setScene(mainScene);
		stage.show();

		multiBrowserController.readState();
	}

	final void applyStylesheet() {
		String cssFile = null;
		try {
			cssFile = getClass().getResource("/res/css/MultiBrowser.css").toExternalForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing first means repeated calls from the refresh button replace the stylesheet
		// instead of stacking copies.
		mainScene.getStylesheets().clear();
		mainScene.getStylesheets().add(cssFile);
	}

	public static void main(String[] args) {

		new NativeDiagHorst();
		NativeDiagHorst.CheckThisOutNow();

		launch(args);
	}

	public static void printSo(String[] args) {
		
		System.out.println("so!");
		
	}

}
