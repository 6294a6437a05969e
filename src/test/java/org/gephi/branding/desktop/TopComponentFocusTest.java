/*
 * Checks that once TopComponentFocus.install has run, activating a TopComponent gives permanent
 * keyboard focus to the text field inside it, even though the field's requestFocusEnabled flag is
 * off.
 */
package org.gephi.branding.desktop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;

import javax.swing.JTextField;

import org.junit.Test;
import org.netbeans.core.windows.WindowManagerImpl;
import org.openide.windows.TopComponent;

public class TopComponentFocusTest {

    @Test
    public void keyboardActivationFocusesFirstComponentAndKeepsItsFlag() throws Exception {
        TopComponentFocus.install();
        TopComponent tc = new TopComponent();
        JTextField field = new JTextField();
        // The flag is turned off so the final assertion can show that moving focus to the field
        // leaves the flag as it was.
        field.setRequestFocusEnabled(false);
        tc.add(field);
        // a plain TopComponent can't take focus itself, so the fallback sends it to the field
        EventQueue.invokeAndWait(() -> {
            WindowManagerImpl.getInstance().setVisible(true);
            tc.open();
            tc.requestActive();
        });
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Focus arrives asynchronously, so the loop polls up to 50 times at 100 ms each, about 5
        // seconds, and stops as soon as the field holds permanent focus; if it never does, the
        // next assertion fails.
        for (int i = 0; i < 50 && manager.getPermanentFocusOwner() != field; i++) {
            Thread.sleep(100);
        }
        assertSame(field, manager.getPermanentFocusOwner());
        assertFalse(field.isRequestFocusEnabled());
    }
}
