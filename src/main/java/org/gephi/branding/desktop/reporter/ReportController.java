package org.gephi.branding.desktop.reporter;

import java.util.regex.Pattern;

/**
 * Anonymizes log text locally, before it leaves the machine.
 */
public final class ReportController {

    private ReportController() {
    }

    /**
     * Replaces the name of the user who runs the program, where it stands as a word of its own,
     * with a neutral word that keeps a path such as the home directory a path.
     */
    public static String anonymizeLog(String log) {
        String user = Pattern.quote(System.getProperty("user.name"));
        return log.replaceAll("(?<!\\w)" + user + "(?!\\w)", "user");
    }
}
