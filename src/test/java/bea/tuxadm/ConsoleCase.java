package bea.tuxadm;

import browser.Browser;
import gateway.Gateway;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/* A test against a console logged in to a gateway stand-in of its own. */
abstract class ConsoleCase {

    /**
     * A fresh directory per test, so the gateway's var files and saved preferences never carry
     * over.
     */
    @TempDir
    Path dir;

    Gateway gw;
    Browser browser;
    AdminContext cntx;

    @BeforeEach
    void login() throws Exception {
        // The gateway comes first because the browser needs its port.
        gw = Harness.gateway(dir);
        browser = Harness.browser(gw);
        cntx = Harness.console(browser);
    }

    @AfterEach
    void leave() {
        Harness.shutdown(gw);
    }
}
