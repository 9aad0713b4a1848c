/*
 * Callback that, once set on MainActivity, replaces its default back handling.
 */
package com.belnono.app.listeners;

public interface BackNavigationListener {
    void onBackNavigation();
}
