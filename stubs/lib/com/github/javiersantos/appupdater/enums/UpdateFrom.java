/* Stand-in for AppUpdater's stores (see AppUpdater). */
package com.github.javiersantos.appupdater.enums;

/**
 * Only GOOGLE_PLAY here; AppUpdater offers further update sources.
 */
public enum UpdateFrom {
    GOOGLE_PLAY
}
