// Stand-in for Fabric Loader's FabricLoaderImpl.
package net.fabricmc.loader.impl;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import com.google.gson.*;
import net.fabricmc.api.*;
import net.fabricmc.loader.api.*;
import net.fabricmc.loader.api.entrypoint.*;
import net.fabricmc.loader.api.metadata.*;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
	private Map<String, Mod> mods;

	private FabricLoaderImpl() {}

	private synchronized Map<String, Mod> mods() {
		if (mods != null) return mods;
		Map<String, Mod> m = new LinkedHashMap<>();
		// The game's entry here has a fixed id and version string; Fabric Loader builds it from
		// the running game's own metadata.
		m.put("minecraft", new Mod(JsonParser.parseString("{id:'minecraft',version:'26.2'}").getAsJsonObject()));
		try {
			for (URL u : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				try (Reader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
					Mod mod = new Mod(JsonParser.parseReader(r).getAsJsonObject());
					m.putIfAbsent(mod.getId(), mod);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read fabric.mod.json", e);
		}
		return mods = m;
	}

	public static void launch() {
		INSTANCE.getEntrypointContainers("main", ModInitializer.class).forEach(c -> c.getEntrypoint().onInitialize());
		INSTANCE.getEntrypointContainers("client", ClientModInitializer.class).forEach(c -> c.getEntrypoint().onInitializeClient());
	}

	public List<String> mixinConfigs() {
		List<String> l = new ArrayList<>();
		for (Mod m : mods().values()) l.addAll(names(m.json.get("mixins")));
		return l;
	}

	public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods().get(id)); }

	public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
		List<EntrypointContainer<T>> l = new ArrayList<>();
		for (Mod m : mods().values()) {
			JsonObject eps = m.json.getAsJsonObject("entrypoints");
			if (eps != null) for (String c : names(eps.get(key))) l.add(new Entry<>(m, c, type));
		}
		return l;
	}

	private static List<String> names(JsonElement e) {
		List<String> l = new ArrayList<>();
		if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
		return l;
	}

	private record Mod(JsonObject json) implements ModContainer, ModMetadata, Version {
		public ModMetadata getMetadata() { return this; }
		public String getId() { return json.get("id").getAsString(); }
		public Version getVersion() { return this; }
		public String getFriendlyString() { return json.get("version").getAsString(); }

		public CustomValue getCustomValue(String key) {
			JsonObject c = json.getAsJsonObject("custom");
			return c == null || !c.has(key) ? null : new Cv(c.get(key));
		}
	}

	private record Cv(JsonElement e) implements CustomValue {
		public CvType getType() {
			if (e.isJsonObject()) return CvType.OBJECT;
			if (e.isJsonArray()) return CvType.ARRAY;
			if (e.isJsonNull()) return CvType.NULL;
			var p = e.getAsJsonPrimitive();
			return p.isString() ? CvType.STRING : p.isNumber() ? CvType.NUMBER : CvType.BOOLEAN;
		}

		public Number getAsNumber() { return e.getAsNumber(); }
	}

	private record Entry<T>(Mod mod, String cls, Class<T> type) implements EntrypointContainer<T> {
		public ModContainer getProvider() { return mod; }

		/**
		 * Each call builds a new instance through the no-argument constructor; Fabric Loader
		 * creates an entrypoint once, reuses it, and also accepts Class::member references and
		 * object-form entries.
		 */
		public T getEntrypoint() {
			try {
				return type.cast(Class.forName(cls, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException ex) {
				throw new RuntimeException("Cannot create entrypoint " + cls + " of " + mod.getId(), ex);
			}
		}
	}
}
