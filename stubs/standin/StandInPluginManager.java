// Stand-in for the plug-in manager of a Minecraft server running Bukkit (the host is not rebuilt
// here): loads a plug-in from its plugin.yml, enables and disables it, keeps permissions, and calls
// the @EventHandler methods of registered listeners in priority order.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
	private final Server server;
	private final File pluginFolder;
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final HashMap<String, Permission> permissions = new HashMap<String, Permission>();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	StandInPluginManager(Server server, File pluginFolder) {
		this.server = server;
		this.pluginFolder = pluginFolder;
	}

	/** Loads the plug-in that a plugin.yml names by its top-level keys name and main. */
	public JavaPlugin loadPlugin(URL pluginYml) throws Exception {
		HashMap<String, String> description = new HashMap<String, String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(pluginYml.openStream(), "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			int colon = line.indexOf(':');
			if (colon > 0 && !Character.isWhitespace(line.charAt(0)))
				description.put(line.substring(0, colon), line.substring(colon + 1).trim());
		}
		in.close();
		return loadPlugin(description.get("name"), description.get("main"));
	}

	/** Makes the plug-in from its main class; its data folder is named after it. */
	public JavaPlugin loadPlugin(String name, String main) throws Exception {
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.init(name, server, new File(pluginFolder, name));
		plugins.put(name, plugin);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/** Disables the plug-in and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		for (Iterator<Handler> it = handlers.iterator(); it.hasNext();)
			if (it.next().plugin == plugin)
				it.remove();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}

	public void addPermission(Permission perm) {
		if (permissions.containsKey(perm.getName()))
			throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
		permissions.put(perm.getName(), perm);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Handler(listener, method, annotation, plugin));
		}
		// A stable sort keeps the order of registration within each priority.
		Collections.sort(handlers, new Comparator<Handler>() {
			public int compare(Handler a, Handler b) {
				return a.annotation.priority().compareTo(b.annotation.priority());
			}
		});
	}

	/** A handler's exception is thrown on to the caller. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			if (handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class Handler {
		final Listener listener;
		final Method method;
		final EventHandler annotation;
		final Plugin plugin;

		Handler(Listener listener, Method method, EventHandler annotation, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.annotation = annotation;
			this.plugin = plugin;
		}
	}
}
