package vallalor;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public  class VallaLorApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // The main window is a VallaLorView bound to this application.
        show(new VallaLorView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of VallaLorApp
     */
    public static VallaLorApp getApplication() {
        // Returns the single instance that the framework created during launch.
        return Application.getInstance(VallaLorApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // launch creates the application and calls startup on the event dispatch thread.
        launch(VallaLorApp.class, args);
    }
}
