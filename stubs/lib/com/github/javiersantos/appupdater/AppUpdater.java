/*
 * Stand-in for AppUpdater (com.github.javiersantos:AppUpdater), which no registry serves here.
 * The app store it would ask can't be had: it always finds no update, so it shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.util.Log;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    private UpdateFrom updateFrom;

    public AppUpdater(Context context) {
    }

    public void setDisplay(Display display) {
    }

    public void setButtonDoNotShowAgain(String text) {
    }

    public void setCancelable(boolean cancelable) {
    }

    public void setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
    }

    public void start() {
        Log.i("AppUpdater", "No update found on " + updateFrom);
    }
}
