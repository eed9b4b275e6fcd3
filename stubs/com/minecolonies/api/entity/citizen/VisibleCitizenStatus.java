// Stand-in for MineColonies' VisibleCitizenStatus: what a citizen is doing, as shown over its head.
package com.minecolonies.api.entity.citizen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class VisibleCitizenStatus {
    private final String translationKey;

    public VisibleCitizenStatus(ResourceLocation icon, String translationKey) { this.translationKey = translationKey; }

    public String getTranslatedText() { return Component.translatable(translationKey).getString(); }
}
