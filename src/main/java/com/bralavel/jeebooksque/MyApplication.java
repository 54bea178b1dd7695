/*
 * Keeps the Application in a static field so that decValues can read the private "values" settings
 * from any class. onCreate must have run before decValues is called.
 */
package com.bralavel.jeebooksque;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. The values passed to decValues stay encoded in the code and are not
 * decoded here: the value that the settings (SharedPreferences "values") hold under that exact
 * string is used, or the string itself when none is set.
 */
public class MyApplication extends Application {
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static String decValues(String value) {
        return context.getSharedPreferences("values", Context.MODE_PRIVATE).getString(value, value);
    }
}
