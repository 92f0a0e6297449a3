/*
 * End-to-end test that starts the program once through Main.main on a daemon thread. A local HTTP
 * server serves and counts small pages, and the preferences are seeded as if by an earlier run.
 * The ordered tests then drive the shared window step by step, each relying on the layout, pages
 * and saved values the previous one left. UI code runs on the JavaFX thread through fx, and
 * waitFor polls conditions there. Standard output is copied so the start-up diagnostic can be
 * counted.
 */
package com.solvato.multibrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.multibrowser.prefs.MBPreferences;
import com.solvato.multibrowser.prefs.SystemPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program through Main.main once, with pages served on 127.0.0.1, and uses it as a user
 * would, one use after another.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {

	@TempDir
	static Path home;
	static HttpServer server;
	static String site;
	/**
	 * Requests per path, counted by the server handler. This lets a test tell a real reload from a
	 * cached one.
	 */
	static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Kept because later tests replace the layout shown at start.
	 */
	static Browsers layoutAtStart;

	@BeforeAll
	static void start() throws Exception {
		// Set first, so the preferences seeded below and those the program writes land in the
		// temporary folder.
		System.setProperty("user.home", home.toString());
		// Port 0 lets the system pick a free port; the real port is read back into site.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			// The one-second delay keeps this page loading long enough for the progress indicator
			// to be seen.
			if (path.equals("/slow.html"))
				sleep(1000);
			byte[] body = ("<html><body>" + path + "</body></html>").getBytes();
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		site = "http://127.0.0.1:" + server.getAddress().getPort();

		// what an earlier run left: the last layout and a page for each browser
		Preferences prefs = MBPreferences.getMB1Preferences();
		prefs.put(SystemPreferences.LAST_LAYOUT, "TwoBrowsers.fxml");
		for (String id : new String[] { "left", "middle", "right" })
			prefs.put("gui.browser.url." + id, site + "/" + id + ".html");

		final PrintStream console = System.out;
		// Every byte goes both to the capture buffer and to the original console.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				printed.write(b);
				console.write(b);
			}
		}, true));
		// Running Main.main on its own daemon thread lets this method go on waiting. The thread
		// also does not keep the JVM alive after the tests.
		Thread launcher = new Thread(() -> Main.main(new String[0]));
		launcher.setDaemon(true);
		launcher.start();
		waitFor(() -> Main.mainPane != null && layout() != null);
		layoutAtStart = fx(() -> layout());
	}

	@AfterAll
	static void stop() throws Exception {
		// unload the pages before the JVM ends
		showChooser();
		server.stop(0);
	}

	@Test
	@Order(1)
	void start_opensTheWindow() throws Exception {
		// A split with limit -1 keeps trailing empty strings, so the part count minus one is the
		// number of occurrences. For example, "x so!\n" gives two parts, hence 1.
		assertEquals(1, printed.toString().split("so!", -1).length - 1);
		fx(() -> {
			assertEquals("MultiBrowser 1.1.0", ((Stage) Main.mainScene.getWindow()).getTitle());
			assertEquals(1280, Main.mainScene.getWidth());
			assertEquals(800, Main.mainScene.getHeight());
			for (String id : new String[] { "#logo", "#changeLayoutButton", "#refreshButton", "#layoutChooser" })
				assertNotNull(Main.mainPane.lookup(id), id);
			assertEquals(1, Main.mainScene.getStylesheets().size());
			assertTrue(Main.mainScene.getStylesheets().get(0).endsWith("/res/css/MultiBrowser.css"));
			return null;
		});
	}

	@Test
	@Order(2)
	void lastLayoutAndItsPagesReopenAtStart() throws Exception {
		// The seeded TwoBrowsers.fxml shows as layout "two", and its left and right panes load
		// their seeded pages.
		assertEquals("two", layoutAtStart.getBrowserLayout());
		waitFor(() -> loaded("left", "/left.html") && loaded("right", "/right.html"));
	}

	@Test
	@Order(3)
	void backToTheChooserByButtonAndByLogo() throws Exception {
		// The view is fetched first because after the switch the layout is gone and pane() would
		// find nothing. Its engine must end at about:blank.
		WebView view = fx(() -> (WebView) pane("left").lookup("WebView"));
		showChooser();
		waitFor(() -> "about:blank".equals(view.getEngine().getLocation()));

		choose("TwoBrowsers.fxml");
		// The logo has no fire(), so a synthetic click is sent. It must lead back to the chooser
		// just as the button does.
		fx(() -> click(Main.mainPane.lookup("#logo")));
		waitFor(() -> layout() == null && chooser().isVisible());
	}

	@Test
	@Order(4)
	void chooseALayout() throws Exception {
		// Looked up right after the click, while loading is underway, so the indicator must be
		// visible. It must be hidden once the layout shows.
		ProgressIndicator indicator = fx(() -> {
			LayoutButton button = button("ThreeBrowsers.fxml");
			click(button);
			return (ProgressIndicator) button.lookup("LayoutButtonProgressIndicator");
		});
		assertTrue(fx(() -> indicator.isVisible()));
		waitFor(() -> layout() != null && !chooser().isVisible() && !indicator.isVisible());
		assertEquals("three", fx(() -> layout().getBrowserLayout()));
		assertEquals("ThreeBrowsers.fxml", SystemPreferences.getInstance().gui_getLastLayout());
	}

	@Test
	@Order(5)
	void browse() throws Exception {
		waitFor(() -> loaded("middle", "/middle.html"));
		fx(() -> {
			TextField address = (TextField) pane("middle").lookup("#tfURL");
			// Typed without a scheme; the field must end up showing the full http address, as
			// checked below.
			address.setText("127.0.0.1:" + server.getAddress().getPort() + "/one.html");
			Event.fireEvent(address, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		waitFor(() -> loaded("middle", "/one.html") && address("middle").equals(site + "/one.html"));

		ProgressIndicator progress = fx(() -> (ProgressIndicator) pane("middle").lookup("WebViewProgressIndicator"));
		fire("middle", "#tfURL", site + "/slow.html", "#bLoad");
		// While the slow page loads, the indicator is indeterminate and has a width. Afterwards
		// its progress returns to 0.
		waitFor(() -> progress.getProgress() == ProgressIndicator.INDETERMINATE_PROGRESS && progress.getWidth() > 0);
		waitFor(() -> loaded("middle", "/slow.html") && progress.getProgress() == 0);

		// Back twice goes two pages back through the history
		fire("middle", "#tfURL", site + "/two.html", "#bLoad");
		waitFor(() -> loaded("middle", "/two.html"));
		fire("middle", "#tfURL", null, "#bBack");
		waitFor(() -> loaded("middle", "/slow.html"));
		fire("middle", "#tfURL", null, "#bBack");
		waitFor(() -> loaded("middle", "/one.html") && address("middle").equals(site + "/one.html"));
		// The count before Reload; one more hit proves the page was fetched again rather than
		// shown from cache.
		int loads = hits.get("/one.html").get();
		fire("middle", "#tfURL", null, "#bReload");
		waitFor(() -> hits.get("/one.html").get() == loads + 1);
	}

	@Test
	@Order(6)
	void eachPaneUrlIsSavedAndLoadedAgain() throws Exception {
		// The saved URL follows the last page shown, here one.html reached by the Back presses.
		assertEquals(site + "/one.html", SystemPreferences.getInstance().gui_getBrowserURL("middle"));
		showChooser();
		choose("ThreeBrowsers.fxml");
		waitFor(() -> loaded("middle", "/one.html") && loaded("left", "/left.html"));
	}

	@Test
	@Order(7)
	void dividerPositionsAreSavedPerLayoutAndRestored() throws Exception {
		fx(() -> {
			((SplitPane) layout().lookup("#splitpane")).getDividers().get(1).setPosition(0.8);
			return null;
		});
		assertEquals(0.8, SystemPreferences.getInstance().gui_getBrowserDivider("three", 1), 0.01);
		assertNull(SystemPreferences.getInstance().gui_getBrowserDivider("two", 1));
		showChooser();
		choose("ThreeBrowsers.fxml");
		assertEquals(0.8, fx(() -> ((SplitPane) layout().lookup("#splitpane")).getDividers().get(1).getPosition()), 0.01);
	}

	@Test
	@Order(8)
	void refreshReappliesTheStylesheet() throws Exception {
		fx(() -> {
			// An extra stylesheet proves that Refresh replaces the list instead of appending to
			// it.
			Main.mainScene.getStylesheets().add("data:text/css,.root{}");
			((Button) Main.mainPane.lookup("#refreshButton")).fire();
			assertEquals(1, Main.mainScene.getStylesheets().size());
			assertTrue(Main.mainScene.getStylesheets().get(0).endsWith("/res/css/MultiBrowser.css"));
			return null;
		});
	}

	@Test
	@Order(9)
	void layoutFileWithoutResourceLoadsNothing() throws Exception {
		showChooser();
		fx(() -> {
			LayoutButton button = button("TwoBrowsers.fxml");
			button.setLayoutFile("Missing.fxml");
			click(button);
			return null;
		});
		// No state changes to poll for, so a fixed wait gives any asynchronous load time to finish
		// or fail.
		sleep(1000);
		assertNull(fx(() -> layout()));
		// A layout that failed to load must not overwrite the stored last layout.
		assertEquals("ThreeBrowsers.fxml", SystemPreferences.getInstance().gui_getLastLayout());
	}

	static void showChooser() throws Exception {
		fx(() -> {
			((Button) Main.mainPane.lookup("#changeLayoutButton")).fire();
			return null;
		});
		// Waiting for full opacity as well as visibility ensures the chooser has finished showing
		// before the next click.
		waitFor(() -> layout() == null && chooser().isVisible() && chooser().getOpacity() == 1.0);
	}

	static void choose(String layoutFile) throws Exception {
		fx(() -> click(button(layoutFile)));
		waitFor(() -> layout() != null && !chooser().isVisible() && pane("left") != null);
	}

	/**
	 * A null text leaves the field unchanged and only presses the button, as the Back and Reload
	 * steps need.
	 */
	static void fire(String browserID, String field, String text, String button) throws Exception {
		fx(() -> {
			if (text != null)
				((TextField) pane(browserID).lookup(field)).setText(text);
			((Button) pane(browserID).lookup(button)).fire();
			return null;
		});
	}

	static Object click(Node node) {
		// A primary-button single click at 0,0. It returns null so it can be the body of an fx
		// call.
		Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false,
				false, false, false, false, false, false, false, true, null));
		return null;
	}

	static Node chooser() {
		return Main.mainPane.lookup("#layoutChooser");
	}

	/**
	 * Null while the chooser is shown, since then #mbBrowser holds no Browsers child.
	 */
	static Browsers layout() {
		for (Node node : ((StackPane) Main.mainPane.lookup("#mbBrowser")).getChildren())
			if (node instanceof Browsers)
				return (Browsers) node;
		return null;
	}

	static LayoutButton button(String layoutFile) {
		for (Node node : chooser().lookupAll("LayoutButton"))
			if (layoutFile.equals(((LayoutButton) node).getLayoutFile()))
				return (LayoutButton) node;
		return null;
	}

	/**
	 * Requires a shown layout, since layout() is dereferenced. Browsers are matched by
	 * getBrowserID among nodes with style class mbBrowser.
	 */
	static MBBrowser pane(String browserID) {
		for (Node node : layout().lookupAll(".mbBrowser"))
			if (browserID.equals(((MBBrowser) node).getBrowserID()))
				return (MBBrowser) node;
		return null;
	}

	/**
	 * True only when the last load succeeded at site plus path. A page still loading, a different
	 * URL or a missing pane gives false.
	 */
	static boolean loaded(String browserID, String path) {
		MBBrowser pane = pane(browserID);
		if (pane == null)
			return false;
		WebEngine engine = ((WebView) pane.lookup("WebView")).getEngine();
		return engine.getLoadWorker().getState() == Worker.State.SUCCEEDED && (site + path).equals(engine.getLocation());
	}

	static String address(String browserID) {
		return ((TextField) pane(browserID).lookup("#tfURL")).getText();
	}

	/**
	 * Waits up to 10 seconds for the result. A failure inside, assertions included, surfaces as
	 * ExecutionException, and a stall as TimeoutException.
	 */
	static <T> T fx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Polls every 50 ms for up to 15 seconds. While mainPane is null the condition is skipped,
	 * because every lookup starts from it.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (Main.mainPane == null || !fx(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			sleep(50);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Interruption becomes an unchecked exception so lambdas and the server handler can
			// call this without a throws clause.
			throw new RuntimeException(e);
		}
	}
}
