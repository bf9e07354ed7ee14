// Stand-in for Fabric Loader's EntrypointContainer (net.fabricmc.loader.api.entrypoint).
package net.fabricmc.loader.api.entrypoint;

import net.fabricmc.loader.api.*;

public interface EntrypointContainer<T> {
	T getEntrypoint();

	ModContainer getProvider();
}
