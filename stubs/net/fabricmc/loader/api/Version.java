// Stand-in for the host (Fabric Loader): a mod's version.
package net.fabricmc.loader.api;

public interface Version {
	String getFriendlyString();
}
