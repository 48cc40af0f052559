/*
 * Runs AppLauncher through JUnitCore, prints each failure's stack trace and a one-line verdict,
 * and exits with 0 or 1 so a calling script can branch on the outcome.
 */
package com.branenex.xjtfzsyyt.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry point: runs AppLauncher under Robolectric's runner and exits with its result. */
public class LaunchMain {
    public static void main(String[] args) {
        // JUnitCore honours the class's RunWith, so the Robolectric environment is set up just as
        // under a build tool.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app started OK" : "app failed to start");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
