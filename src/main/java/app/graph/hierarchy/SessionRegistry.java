/*
 * Keeps named session contexts, each bundling handler instances chosen by their interface class,
 * alongside a default context whose bend handler and path calculator are set in the constructor.
 * Callers build a map from interface class to instance, possibly starting from
 * createDefaultHandlers, and register it under a name; lookup reads one handler back and activate
 * moves a session onto a named context. Registering an existing name replaces its context.
 */
package app.graph.hierarchy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *  registry of named session contexts, each holding the handlers used by a session
 *
 */
public final class SessionRegistry {

	/**
	 * Returned by getDefaultContext but never put into contexts, so lookup, activate and getNames
	 * do not reach it.
	 */
	private final SessionContext defaultContext = new SessionContext("DEFAULT");
	Map contexts;
	Set names;
	
	private SessionRegistry() {
		defaultContext.bendHandler = new DefaultBendHandler();
		defaultContext.pathCalculator = new DefaultPathCalculator();
		contexts = new HashMap();
		// A live read-only view of the map's keys, so it follows later register and unregister
		// calls.
		names = Collections.unmodifiableSet(contexts.keySet());
	}
	
	/**
	 * Returns a new mutable map with fresh default instances of the two handlers register
	 * requires; other entries can be added before registering.
	 */
	public Map createDefaultHandlers() {
		Map defaults = new HashMap();
		defaults.put(BendHandler.class, new DefaultBendHandler());
		defaults.put(PathCalculator.class, new DefaultPathCalculator());
		return defaults;
	}
	
	public void register(String name, Map defaults) {
		// Each field is read by its interface class and stays null when absent; an entry of the
		// wrong type fails with ClassCastException.
		SessionContext context = new SessionContext(name);
		context.nodeHandler = (NodeHandler) defaults.get(NodeHandler.class);
		context.edgeHandler = (EdgeHandler) defaults.get(EdgeHandler.class);
		context.portHandler = (PortHandler) defaults.get(PortHandler.class);
		context.routeHandler = (RouteHandler) defaults.get(RouteHandler.class);
		context.groupHandler = (GroupHandler) defaults.get(GroupHandler.class);
		context.pathCalculator = (PathCalculator) defaults.get(PathCalculator.class);
		context.edgeRouter = (EdgeRouter)defaults.get(EdgeRouter.class);
		context.nodeRouter = (NodeRouter) defaults.get(NodeRouter.class);
		context.labelRouter = (LabelRouter) defaults.get(LabelRouter.class);
		context.portRouter = (PortRouter) defaults.get(PortRouter.class);
		context.bendHandler = (BendHandler) defaults.get(BendHandler.class);
		context.layoutHandler = (LayoutHandler) defaults.get(LayoutHandler.class);
		context.styleHandler = (StyleHandler) defaults.get(StyleHandler.class);
		context.cursorHandler = (CursorHandler) defaults.get(CursorHandler.class);
		context.arrowHandler = (ArrowHandler) defaults.get(ArrowHandler.class);
		context.pathFactory = (PathFactory) defaults.get(PathFactory.class);
		// These checks run before the put, so a missing path calculator or bend handler throws and
		// leaves any earlier context under that name in place.
		if (context.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}
		if (context.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}
		contexts.put(name, context);
	}
	
	/**
	 * Gives null for an unknown name, an unset handler or any other type; type must be the exact
	 * interface class, since an implementing class matches no branch.
	 */
	public Object lookup(String name, Class type) {
		SessionContext context = (SessionContext) contexts.get(name);
		if (context == null) {
			return null;
		}
		if (type == NodeHandler.class) {
			return context.nodeHandler;
		}
		if (type == EdgeHandler.class) {
			return context.edgeHandler;
		}
		if (type == PortHandler.class) {
			return context.portHandler;
		}
		if (type == RouteHandler.class) {
			return context.routeHandler;
		}
		if (type == GroupHandler.class) {
			return context.groupHandler;
		}
		if (type == PathCalculator.class) {
			return context.pathCalculator;
		}
		if (type == EdgeRouter.class) {
			return context.edgeRouter;
		}
		if (type == NodeRouter.class) {
			return context.nodeRouter;
		}
		if (type == LabelRouter.class) {
			return context.labelRouter;
		}
		if (type == PortRouter.class) {
			return context.portRouter;
		}
		if (type == BendHandler.class) {
			return context.bendHandler;
		}
		if (type == LayoutHandler.class) {
			return context.layoutHandler;
		}
		if (type == StyleHandler.class) {
			return context.styleHandler;
		}
		if (type == CursorHandler.class) {
			return context.cursorHandler;
		}
		if (type == ArrowHandler.class) {
			return context.arrowHandler;
		}
		if (type == PathFactory.class) {
			return context.pathFactory;
		}
		return null;
	}
	
	SessionContext getDefaultContext() {
		return defaultContext;
	}

	public void activate(Session session, String name) {
		SessionContext context = (SessionContext) contexts.get(name);
		if (context == null) { 
			throw new IllegalArgumentException();
		}
		// A session already on this context is left untouched; otherwise the cursor handler, when
		// set, is installed before the refresh.
		if (Session.getContext(session) != context) {
			Session.setContext(session, context);
			if (Session.getContext(session).cursorHandler != null) {
				Session.getContext(session).cursorHandler.install(session);
			}
			session.refresh();
			if (GraphItem.strictMode) {
				throw new IllegalArgumentException();
			}
		}
	}
	
	public Set getNames() {
		return names;
	}
	
	/**
	 * An unknown name is ignored.
	 */
	public void unregister(String name) {
		contexts.remove(name);
	}

	SessionRegistry(RegistryHolder holder) {
		this();
	}

}
