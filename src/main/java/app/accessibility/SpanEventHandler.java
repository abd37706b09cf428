/*
 * Receives an accessibility action id and its argument Bundle; AccessibilityClickableSpan hands
 * both over on click.
 */
package app.accessibility;

import android.os.Bundle;

public interface SpanEventHandler {
    void dispatchAction(int actionId, Bundle args);
}
