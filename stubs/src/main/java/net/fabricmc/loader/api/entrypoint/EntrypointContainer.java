// Stand-in for Fabric Loader's EntrypointContainer.
package net.fabricmc.loader.api.entrypoint;

import net.fabricmc.loader.api.*;

public interface EntrypointContainer<T> {
	T getEntrypoint();
	ModContainer getProvider();
}
