/*
 * Turns a click on span text into an action dispatch: the span id is put into a Bundle under a
 * fixed key, and the handler given at construction gets it with the stored action id.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

final public class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final SpanEventHandler handler;
    private final int actionId;

    public AccessibilityClickableSpan(int spanId, SpanEventHandler handler, int actionId) {
        this.spanId = spanId;
        this.handler = handler;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        handler.dispatchAction(actionId, args);
    }
}
