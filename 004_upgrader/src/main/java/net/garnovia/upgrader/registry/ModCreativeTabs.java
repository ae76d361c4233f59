package net.garnovia.upgrader.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Single creative tab holding the Upgrader item. */
public final class ModCreativeTabs {

    /**
     * Entries are created only when this register is attached to the mod event bus and the
     * registry event fires.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.f_279569_, "upgrader");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
        () -> CreativeModeTab.builder()
            .withTabsBefore(CreativeModeTabs.f_256797_)
            .m_257941_(Component.m_237115_("itemGroup.upgrader.main"))
            .m_257737_(() -> ModItems.UPGRADER.get().m_7968_())
            .m_257501_((params, output) -> output.m_246326_(ModItems.UPGRADER.get()))
            .m_257652_());

    private ModCreativeTabs() {}
}
