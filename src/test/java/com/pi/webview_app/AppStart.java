/*
 * Opens the launcher through Page, so both the app start and the activity setup run, then prints
 * what the page loaded and one call's answer.
 */
package com.pi.webview_app;

import static org.robolectric.Shadows.shadowOf;

import com.pi.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's TrueApplication,
 * then the launcher AppActivity with its page and bridge. Prints the page's URL and the answer of
 * one bridge call. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Page page = Page.open();
        System.out.println("page: " + shadowOf(page.webView).getLastLoadedUrl());
        // Prints the answer's JSON, or null when none came.
        System.out.println("base.App getPackageName answered: " + page.call("base.App", "getPackageName"));
    }
}
