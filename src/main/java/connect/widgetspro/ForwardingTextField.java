/*
 * A text field that diverts Tab, Enter and Escape key presses to a container given at
 * construction, so the container can react to them. Every other event goes to the inherited
 * handling.
 */
package connect.widgetspro;

import connect.widgets.TextFieldEx;

import java.awt.Container;
import java.awt.Event;

class ForwardingTextField extends TextFieldEx {
    /**
     * The container that receives the forwarded key events. The constructor sets it, and it is
     * used both as where events are posted and as the new event's argument.
     */
    Container target;

    public ForwardingTextField(Container target) {
        // The field starts with empty text.
        super("");
        this.target = target;
    }

    // Tab, Enter and Escape are posted to the target container with the negated key code as event id
    public synchronized boolean handleEvent(Event event) {
        switch (event.id) {
        case Event.KEY_PRESS:
            switch (event.key) {
            case Event.TAB:
                // The new event keeps the original timestamp, position, key and modifiers, and has
                // this field as its target, so the container can tell which field sent it.
                target.postEvent(new Event(this,
                                           event.when,
                                           -9,
                                           event.x,
                                           event.y,
                                           event.key,
                                           event.modifiers,
                                           target));
                // Returning true marks the press as handled, so super.handleEvent never sees this
                // Tab and the field does not act on it itself.
                return true;

            case Event.ENTER:
                target.postEvent(new Event(this,
                                           event.when,
                                           -10,
                                           event.x,
                                           event.y,
                                           event.key,
                                           event.modifiers,
                                           target));
                return true;
            case Event.ESCAPE:
                target.postEvent(new Event(this,
                                           event.when,
                                           -27,
                                           event.x,
                                           event.y,
                                           event.key,
                                           event.modifiers,
                                           target));
            return true;
            }
        }

        // Reached for every event that is not a key press, and for key presses other than the
        // three above.
        return super.handleEvent(event);
    }
}
