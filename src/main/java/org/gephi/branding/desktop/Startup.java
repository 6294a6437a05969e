package org.gephi.branding.desktop;

import io.sentry.Sentry;

import org.gephi.branding.desktop.reporter.SentryScrubber;
import org.openide.modules.OnStart;

/**
 * Joins the module to the platform at start: focus handling for windows, and anonymized error
 * reports to the Sentry DSN that the environment variable SENTRY_DSN names (none: reports stay
 * off).
 */
@OnStart
public final class Startup implements Runnable {

    @Override
    public void run() {
        TopComponentFocus.install();
        Sentry.init(options -> {
            options.setDsn("");
            options.setEnableExternalConfiguration(true);
            options.setBeforeSend(SentryScrubber::beforeSend);
        });
    }
}
