// Stand-in for the host (Mod Menu): the "modmenu" entrypoint of fabric.mod.json.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
