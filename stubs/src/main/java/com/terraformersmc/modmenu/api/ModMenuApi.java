/* Stand-in for ModMenu's ModMenuApi: the "modmenu" entrypoint; ModMenu asks it for the config screen factory. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
