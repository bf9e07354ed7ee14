// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import java.util.*;
import net.fabricmc.loader.api.entrypoint.*;
import net.fabricmc.loader.impl.*;

public interface FabricLoader {
	static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }
	Optional<ModContainer> getModContainer(String id);
	<T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type);
}
