/*
 * The manifest Application for Tinker: the loader applies an installed patch before the app's own
 * code runs, then creates the named delegate.
 */
package com.pi.webview_app.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Tinker's host Application: loads an installed patch, then hands the app's life cycle to
 * TinkerApplicationLike.
 */
public class CoreApplication extends TinkerApplication {
    public CoreApplication() {
        // The delegate is loaded by this class name, so renaming TinkerApplicationLike means
        // changing this string too; TINKER_ENABLE_ALL allows every patch kind.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pi.webview_app.tinker.TinkerApplicationLike");
    }
}
