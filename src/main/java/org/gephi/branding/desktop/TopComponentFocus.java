package org.gephi.branding.desktop;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Sends keyboard focus into an activated window when the activation did not come from a mouse
 * event and focus is not already inside it.
 */
final class TopComponentFocus {

    private static final LayoutFocusTraversalPolicy POLICY = new LayoutFocusTraversalPolicy() {
        @Override
        protected boolean accept(Component aComponent) {
            // Only JComponents qualify, because the fallback toggles their request-focus flag.
            return (aComponent instanceof JComponent) && super.accept(aComponent);
        }
    };

    private TopComponentFocus() {
    }

    static void install() {
        TopComponent.getRegistry().addPropertyChangeListener(evt -> {
            if (TopComponent.Registry.PROP_ACTIVATED.equals(evt.getPropertyName())
                    && evt.getNewValue() instanceof TopComponent tc
                    && !(EventQueue.getCurrentEvent() instanceof MouseEvent)) {
                // the activation must be visible before we look for something to focus
                SwingUtilities.invokeLater(() -> focus(tc));
            }
        });
    }

    private static void focus(TopComponent tc) {
        // The check runs a cycle after activation, so the window may since have been hidden or
        // replaced as the active one.
        if (!tc.isShowing() || TopComponent.getRegistry().getActivated() != tc) {
            return;
        }

        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        // Focus that is already inside the window is left where it is.
        if (owner != null && SwingUtilities.isDescendingFrom(owner, tc)) {
            return;
        }

        if (tc.requestFocusInWindow()) {
            return;
        }

        // fall back to the first traversable component, temporarily allowing it to take focus
        if (POLICY.getFirstComponent(tc) instanceof JComponent first) {
            // The flag is forced on for one request and then restored, so the component's own
            // setting survives.
            boolean requestFocusEnabled = first.isRequestFocusEnabled();
            first.setRequestFocusEnabled(true);
            first.requestFocusInWindow();
            first.setRequestFocusEnabled(requestFocusEnabled);
        }
    }
}
