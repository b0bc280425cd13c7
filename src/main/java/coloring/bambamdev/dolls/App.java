package coloring.bambamdev.dolls;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the application context for classes that are built without one, such
 * as ImageLibrary.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
