// Stand-in for Fabric Loader's ModMetadata.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.*;

public interface ModMetadata {
	String getId();
	Version getVersion();
	CustomValue getCustomValue(String key);
}
