/*
 * Gives ModMenu a factory that builds UpgraderConfigScreen, so the mod list's config entry opens
 * the mod's own editor.
 */
package net.garnovia.upgrader.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.garnovia.upgrader.client.config.UpgraderConfigScreen;

/** Exposes the config screen to ModMenu's mod list. */
public class UpgraderModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return UpgraderConfigScreen::new;
    }
}
