// Stand-in for NeoForge 21.1's TranslatableEnum: an enum whose constants have display names.
package net.neoforged.neoforge.common;

import net.minecraft.network.chat.Component;

public interface TranslatableEnum {
    Component getTranslatedName();
}
