// Stand-in for Minecraft's Items: a few vanilla items, registered under their real ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item STONE_BRICKS = register("stone_bricks");
    public static final Item OAK_PLANKS   = register("oak_planks");
    public static final Item OAK_LOG      = register("oak_log");
    public static final Item GLASS_PANE   = register("glass_pane");
    public static final Item TORCH        = register("torch");
    public static final Item IRON_INGOT   = register("iron_ingot");
    public static final Item OAK_DOOR     = register("oak_door");
    public static final Item COBBLESTONE  = register("cobblestone");
    public static final Item WHITE_WOOL   = register("white_wool");
    public static final Item LANTERN      = register("lantern");
    public static final Item BREAD        = register("bread");
    public static final Item STICK        = register("stick");
    public static final Item BRICKS       = register("bricks");
    public static final Item CHEST        = register("chest");

    /**
     * Each one is a plain Item here, even those the game registers as block items tied to their
     * blocks.
     */
    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties()));
    }
}
