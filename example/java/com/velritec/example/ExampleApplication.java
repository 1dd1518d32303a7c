/*
 * Declared as the Robolectric application in ExampleRun, so the example game runs under this
 * class.
 */
package com.velritec.example;

import com.velritec.fgsdk.ui.FGApplication;

// The example game's application: FGApplication starts X5, the game has nothing more to start.
public class ExampleApplication extends FGApplication {
    @Override
    protected void onAppCreated() {
    }
}
