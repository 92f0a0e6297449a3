package com.solvato.multibrowser.controller;

import com.solvato.multibrowser.Browsers;
import com.solvato.multibrowser.MBBrowser;
import com.solvato.multibrowser.WebViewProgressIndicator;
import com.solvato.multibrowser.prefs.SystemPreferences;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.concurrent.Worker.State;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebHistory.Entry;
import javafx.scene.web.WebView;

public class MBBrowserController implements Initializable {

	@FXML
	private Browsers browsers;

	@FXML
	WebView browser;
	@FXML
	TextField tfURL;
	@FXML
	private Button bLoad;
	@FXML
	private Button bReload;
	@FXML
	Button bBack;
	@FXML
	private Button bDownload;

	@FXML
	MBBrowser mbBrowser;

	@FXML
	WebViewProgressIndicator webViewProgressIndicator;

	 private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Initializes the controller class.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		System.out.println("url = " + url);

		// On every location change: mirror the URL, update Back, and save the URL under this
		// browser's ID. Null, empty or about:blank locations are not saved, so the stored URL is kept
		// when showLayoutChooser unloads the page, which WebKit reports as about:blank.
		browser.getEngine().locationProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> ov, String t, String t1) {
				tfURL.setText(t1);
				WebHistory h = browser.getEngine().getHistory();
				// Back is disabled only while the history is empty.
				bBack.setDisable(h.getEntries().isEmpty());
				if (t1 != null && !t1.isEmpty() && !t1.equals("about:blank")) {
					SystemPreferences.getInstance().gui_setBrowserURL(mbBrowser.getBrowserID(), t1);	
				}				
			}
		});

		browser.getEngine().getLoadWorker().valueProperty().addListener(new ChangeListener<Void>() {

			@Override
			public void changed(ObservableValue<? extends Void> observable, Void oldValue, Void aVoid2) {
				System.out.println("aVoid2 = " + aVoid2);
			}

		});

		// RUNNING spins indefinitely; SUCCEEDED, FAILED and CANCELLED reset to 0. Other states leave
		// the indicator as it was.
		browser.getEngine().getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {

			@Override
			public void changed(ObservableValue<? extends State> observable, Worker.State oldState, Worker.State newState) {
				if (newState.equals(Worker.State.RUNNING)) {
					webViewProgressIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
				} else if (newState.equals(Worker.State.SUCCEEDED) || newState.equals(Worker.State.FAILED)
						|| newState.equals(Worker.State.CANCELLED)) {
					webViewProgressIndicator.setProgress(0d);
				}
			}

		});

		tfURL.setOnKeyReleased(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent ke) {
				if (ke.getCode().equals(KeyCode.ENTER)) {
					loadWebpage();
				}
			}
		});

		bLoad.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent ae) {
				loadWebpage();
			}
		});

		bBack.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent ae) {
				back();
			}
		});
		

		bReload.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent ae) {
				reload();
			}
		});

		mbBrowser.browserIDProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> arg0, String arg1, String arg2) {
				System.out.println("browserIDProperty: mbBrowser.getBrowserID = " + mbBrowser.getBrowserID());
			}
		});
		
		// Fires on every parent change, including removal to a null parent, and reloads the last
		// URL each time.
		mbBrowser.parentProperty().addListener(new ChangeListener<Parent>() {

			@Override
			public void changed(ObservableValue<? extends Parent> arg0, Parent arg1, Parent arg2) {
				System.out.println("parent changed");
				loadLastURL();
			}
		});

	}

	final void loadLastURL() {
	    String lastURL = SystemPreferences.getInstance().gui_getBrowserURL(mbBrowser.getBrowserID());
	    System.out.println("lastURL = " + lastURL);
	    // Falls back to the default page when nothing is saved for this ID.
	    if ((lastURL != null) && (!lastURL.isEmpty())) _load(lastURL); else _load("http://www.google.com");	    	    
	}
	final void reload() {
		browser.getEngine().reload();
	}

	/**
	 * Steps one entry back, never below 0. Example: current index 3 goes to entry 2 through the
	 * history, which adds no entry, while index 0 reloads entry 0 through the address field.
	 */
	final void back() {
		WebHistory h = browser.getEngine().getHistory();
		int index = h.getCurrentIndex();
		index = Math.max(0, --index);
		index = Math.min(index, h.getEntries().size()-1);
		System.out.println("index = " + index);
		Entry e = h.getEntries().get(index);
		System.out.println("entry = " + e);
		if (index < h.getCurrentIndex()) h.go(index - h.getCurrentIndex()); else _load(e.getUrl());
	}

	/*
	 * Puts the passed URL into the address field and loads it
	 */
	private void _load(String url) {
		// Routing through the address field applies loadWebpage's protocol prefixing.
		tfURL.setText(url);
		loadWebpage();
	}

	
	final void loadWebpage() {

		String webpage = getWebpage();
		// Prefix addresses without a protocol with http://
		if (!webpage.startsWith("http://") && !webpage.startsWith("https://")) {
			webpage = "http://" + webpage;
		}
		browser.getEngine().load(webpage);
	}

	private String getWebpage() {
		return tfURL.getText();
	}

}
