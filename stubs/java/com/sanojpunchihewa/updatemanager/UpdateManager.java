// Stand-in for the in-app update library's UpdateManager: there is no store service here, so it
// never finds an update and start() does nothing.
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;

/**
 * A store service that finds no update: the mode is ignored and start() returns at once without
 * showing anything.
 */
public class UpdateManager {

    private UpdateManager() {
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager();
    }

    public UpdateManager mode(int mode) {
        return this;
    }

    public void start() {
    }
}
