// Stand-in for Fabric Loader's Version (net.fabricmc.loader.api).
package net.fabricmc.loader.api;

public interface Version {
	String getFriendlyString();
}
