/*
 * Keeps the running Application in a static field once it is created.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class App extends Application {
    public static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
