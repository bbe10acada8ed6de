/*
 * Marks its owner as hovering whenever a mouse button is released; mouse entry changes nothing.
 */
package app.graph.hierarchy;

import java.awt.event.MouseEvent;

class MouseHandler extends InputAdapter {
	private final Hoverable owner;

	MouseHandler(Hoverable owner, Listener listener) {
		super(listener);

		this.owner = owner;
	}

	public void mouseReleased(MouseEvent event) {
		owner.setHovering(true);
	}

	public void mouseEntered(MouseEvent event) {
		// Entering is ignored.
	}
}
