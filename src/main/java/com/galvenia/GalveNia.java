package com.galvenia;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée du mod (client). NeoForge le construit avec le bus du mod : la config est lue
 * avant tout rendu, et les touches sont enregistrées sur ce bus.
 */
@Mod(GalveNia.MODID)
public class GalveNia {
    public static final String MODID = "galvenia";
    public static final Logger LOGGER = LoggerFactory.getLogger("GalveNia");

    public GalveNia(IEventBus modBus) {
        GalveNiaConfig.load();
        modBus.addListener(RegisterKeyMappingsEvent.class, GalveNiaKeys::register);
    }
}
