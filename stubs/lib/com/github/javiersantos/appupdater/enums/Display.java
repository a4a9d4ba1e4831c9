/* Stand-in for AppUpdater's display kinds (see AppUpdater). */
package com.github.javiersantos.appupdater.enums;

/**
 * Only DIALOG here; AppUpdater also has SNACKBAR and NOTIFICATION.
 */
public enum Display {
    DIALOG
}
