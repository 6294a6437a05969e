/*
 * Checks SentryScrubber and ReportController together. The first test gives the same text to an
 * exception value, a message, its formatted text and a breadcrumb, then expects beforeSend to
 * rewrite all four in place. The second test pins single scrub cases and shows that events with
 * null or missing parts pass through without throwing.
 */
package org.gephi.branding.desktop.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.sentry.Breadcrumb;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;
import io.sentry.protocol.SentryException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SentryScrubberTest {

    /**
     * Read at run time, so the text holds whatever account runs the test.
     */
    private static final String USER = System.getProperty("user.name");

    @Test
    public void beforeSendScrubsPathsAndUserName() {
        // Traced: the leading user name becomes "user", and each Unix or Windows path, including
        // one with a space in a folder name, becomes "<path>" but keeps its extension, giving
        // "user read <path>.gexf\n<path>.csv".
        String text = USER + " read /home/" + USER + "/g.gexf\nC:\\Users\\" + USER + "\\My Docs\\b.csv";
        SentryException exception = new SentryException();
        exception.setValue(text);
        Message message = new Message();
        message.setMessage(text);
        message.setFormatted(text);
        Breadcrumb breadcrumb = new Breadcrumb(text);
        SentryEvent event = new SentryEvent();
        event.setExceptions(List.of(exception));
        event.setMessage(message);
        event.setBreadcrumbs(List.of(breadcrumb));

        // beforeSend must hand back the same event; returning null would make Sentry drop it.
        assertSame(event, SentryScrubber.beforeSend(event, null));
        assertEquals(Collections.nCopies(4, "user read <path>.gexf\n<path>.csv"), Arrays.asList(
                exception.getValue(), message.getMessage(), message.getFormatted(), breadcrumb.getMessage()));
    }

    @Test
    public void scrubBranches() {
        // A last path part that begins with a dot keeps no extension.
        assertEquals("<path>", SentryScrubber.scrub("/home/x/.hidden"));
        assertEquals("<path>.b$c", SentryScrubber.scrub("/tmp/a.b$c"));
        // The path ends at the space, so " (x)" stays.
        assertEquals("<path>.txt (x)", SentryScrubber.scrub("/tmp/a.txt (x)"));
        // "v1.2" lies outside any path and is untouched.
        assertEquals("<path>.csv of v1.2 or <path>.txt", SentryScrubber.scrub("/a/x.csv of v1.2 or C:\\U\\y.txt"));
        // A name followed directly by a letter is part of a longer word and stays.
        assertEquals(USER + "s", ReportController.anonymizeLog(USER + "s"));

        Message empty = new Message();
        SentryEvent event = new SentryEvent();
        event.setMessage(empty);
        event.setExceptions(List.of(new SentryException()));
        SentryScrubber.beforeSend(event, null);
        // A null formatted message stays null rather than becoming text.
        assertNull(empty.getFormatted());
        SentryScrubber.beforeSend(new SentryEvent(), null);
    }
}
