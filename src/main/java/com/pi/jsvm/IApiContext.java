/*
 * The bridge implements this and hands itself to API constructors.
 */
package com.pi.jsvm;

import android.app.Activity;

/**
 * What an API class (com.pi.api.*) is given: the activity whose page calls it.
 */
public interface IApiContext {
    Activity getActivity();
}
