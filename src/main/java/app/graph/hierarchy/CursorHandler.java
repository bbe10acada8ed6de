package app.graph.hierarchy;

import java.awt.Cursor;

/**
 * isInside takes only coordinates, unlike the other methods, which receive the element.
 */
public interface CursorHandler extends Handler {
	/**
	 * Handles an event for the given element.
	 */
	void handleEvent(InputEvent event, EventContext context, Positionable element);


	/**
	 * Returns whether the given point lies inside the element.
	 */
	boolean isInside(double x, double y);

	/**
	 * Provides the cursor for the given element.
	 */
	Cursor cursorFor(Element element);

	/**
	 * Installs this handler on the session that activates its context.
	 */
	void install(Session session);
}
