/*
 * Registers the mod's one armor material under the talnofen namespace. The value is built lazily
 * when the register fires, and ModItems.armor passes the holder to every Dios armor piece.
 */
package com.talnofen.registry;

import com.talnofen.Talnofen;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Material de la armadura Dios de la Guerra, reparable con netherita. */
public class ModArmorMaterials {
    /**
     * Entries exist only once this register has been attached and has fired.
     */
    public static final DeferredRegister<ArmorMaterial> MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "talnofen");

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> DIOS_DE_LA_GUERRA =
            MATERIALS.register("dios_de_la_guerra", () -> {
                // Defense points per slot. BODY is the slot used for animal body armor.
                EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
                defense.put(ArmorItem.Type.BOOTS, 6);
                defense.put(ArmorItem.Type.LEGGINGS, 10);
                defense.put(ArmorItem.Type.CHESTPLATE, 12);
                defense.put(ArmorItem.Type.HELMET, 6);
                defense.put(ArmorItem.Type.BODY, 15);
                // After the defense map come enchantability 25, the netherite equip sound, the
                // repair ingredient (netherite ingot), one texture layer, toughness 6 and
                // knockback resistance 0.25.
                return new ArmorMaterial(defense,
                        25, SoundEvents.ARMOR_EQUIP_NETHERITE, () -> Ingredient.of(Items.NETHERITE_INGOT),
                        List.of(new ArmorMaterial.Layer(Talnofen.id("dios_de_la_guerra"))), 6f, 0.25f);
            });
}
