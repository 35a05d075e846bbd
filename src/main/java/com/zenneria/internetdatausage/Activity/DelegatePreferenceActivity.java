/*
 * Lets a preference screen use the AppCompat toolbar, menu inflater and content-view handling by
 * sending those calls, and each lifecycle step, to one AppCompatDelegate. The delegate is made
 * lazily on first use, so any override may be the first to create it. Subclasses reach the
 * AppCompat action bar through getSupportActionBar. Before anything else runs, the base context is
 * replaced by the one LocaleHelper.applySystemLanguage returns.
 */
package com.zenneria.internetdatausage.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenneria.internetdatausage.task.LocaleHelper;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // A null callback means the delegate sends no action-mode events back to this
            // activity.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySystemLanguage(newBase));
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be in place before any view is inflated, which is why it comes
        // before the delegate's onCreate and before super.onCreate.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Post-create, post-resume, stop, destroy and configuration changes run the framework step
        // first and then the delegate's.
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Content goes only to the delegate, never to super, so it lands inside the AppCompat
        // decor that holds the toolbar; the three setContentView overloads below do the same.
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the AppCompat action bar title in step with the activity title.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void invalidateOptionsMenu()
    {
        // Menu refreshes go to the delegate, which owns the AppCompat action bar's menu.
        getDelegate().invalidateOptionsMenu();
    }
}
