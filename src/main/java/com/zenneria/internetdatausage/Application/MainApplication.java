package com.zenneria.internetdatausage.Application;

import android.app.Application;
import android.content.Context;

import com.zenneria.internetdatausage.task.LocaleHelper;

/**
 * This class is application model class, it extends application class.
 * All application wide settings related to code goes into this class
 */
public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The context from LocaleHelper.applyLanguage with "en" must reach super here, because it
        // becomes the base context for the whole application.
        super.attachBaseContext(LocaleHelper.applyLanguage(base,"en"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
