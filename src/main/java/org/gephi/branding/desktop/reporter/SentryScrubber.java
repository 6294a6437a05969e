package org.gephi.branding.desktop.reporter;

import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.protocol.Message;
import io.sentry.protocol.SentryException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Anonymizes Sentry event payloads before they are sent. Reuses the
 * local log anonymizer, and additionally replaces anything that looks like a
 * file system path with a {@code <path>.ext} placeholder, keeping only the
 * file extension.
 */
public final class SentryScrubber {

    // Absolute path fragments: [Drive:](/|\)segments/leaf. Captured
    // group 1 is the final path segment.
    private static final Pattern PATH = Pattern.compile(
            "(?<![\\w.:/\\\\-])(?:[A-Za-z]:[\\\\/]|[\\\\/])(?:[^\\\\/\\r\\n:*?\"<>|]+[\\\\/])+([^\\\\/\\s:*?\"<>|()]* ?)");

    private SentryScrubber() {
    }

    public static SentryEvent beforeSend(SentryEvent event, Hint hint) {
        if (event.getExceptions() != null) {
            for (SentryException exception : event.getExceptions()) {
                exception.setValue(scrub(exception.getValue()));
            }
        }
        Message message = event.getMessage();
        if (message != null) {
            message.setMessage(scrub(message.getMessage()));
            message.setFormatted(scrub(message.getFormatted()));
        }
        if (event.getBreadcrumbs() != null) {
            for (Breadcrumb breadcrumb : event.getBreadcrumbs()) {
                breadcrumb.setMessage(scrub(breadcrumb.getMessage()));
            }
        }
        return event;
    }

    static String scrub(String text) {
        if (text == null) {
            return null;
        }
        // The log anonymizer runs first, and path matching works on its output.
        Matcher matcher = PATH.matcher(ReportController.anonymizeLog(text));
        return matcher.replaceAll(match -> {
            String name = match.group(1).trim();
            int dot = name.lastIndexOf('.');
            // A dot at index 0 gives no extension, so ".hidden" becomes just "<path>", while
            // "report.csv" keeps ".csv".
            String extension = dot > 0 ? name.substring(dot) : "";
            // Group 1 may absorb a following space, so it is put back to keep the next word
            // separated.
            boolean trailingSpace = match.group(1).endsWith(" ");
            // A literal $ or backslash in the replacement would otherwise be read as a group
            // reference or an escape.
            return Matcher.quoteReplacement("<path>" + extension + (trailingSpace ? " " : ""));
        });
    }
}
