/*
 * Registers the single attachment type that holds each player's PowerData, the state Gates.data
 * reads.
 */
package com.talnofen.registry;

import com.talnofen.power.PowerData;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Adjuntos de datos al jugador: el estado de poder.
 */
public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "talnofen");

    /**
     * The builder is given only a default factory, so each holder gets a new PowerData from its
     * no-argument constructor on first access. With no serializer configured, the data lives in
     * memory.
     */
    public static final java.util.function.Supplier<AttachmentType<PowerData>> POWER =
            ATTACHMENTS.register("power", () -> AttachmentType.<PowerData>builder(PowerData::new).build());
}
