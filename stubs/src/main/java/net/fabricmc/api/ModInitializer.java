// Stand-in for Fabric Loader's ModInitializer (net.fabricmc.api).
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
