/*
 * Moves an element in a straight line from where it sits when started to a fixed target point; an
 * optional move handler is begun and attached during the run, then detached and finished on stop.
 */
package app.graph.hierarchy;

import app.geometry.Point;

final class InterpolatingAnimation extends Animation {
	private final Positionable node;
	private final Point point;
	private final MoveHandler handler;

	private double startX, startY;

	InterpolatingAnimation(Positionable node, Point point,
						   AnimationContext context, long duration, MoveHandler handler) {
		super(context, duration);

		this.node = node;
		this.point = point;
		this.handler = handler;
	}

	public void start() {
		// The start is read here rather than in the constructor, so earlier moves are kept.
		startX = node.getX();
		startY = node.getY();
		if (handler != null) {
			handler.begin(node);
			HandlerUtil.attach(node, handler);
		}
		super.start();
	}

	public void interpolate(double fraction) {
		double remaining;

		// Linear blend: with start 10, target 30 and fraction = 0.25 the result is 0.75*10 +
		// 0.25*30 = 15.
		remaining = 1.0 - fraction;
		node.setLocation(remaining * startX + fraction * point.getX(), remaining * startY + fraction * point.getY());
	}

	public void stop() {
		if (handler != null) {
			HandlerUtil.detach(node, handler);
			handler.finish(node);
		}
		super.stop();
	}

	/**
	 * Returns the element to the position captured by the last start.
	 */
	void restore() {
		node.setLocation(startX, startY);
	}
}
