/*
 * Client input handling. Five key mappings are registered on the mod bus, and each client tick
 * turns key activity into KeyPayload codes sent to the server. The kata key reports its press (0)
 * and release (4) edges. Next kata, sheath and quick draw send 1, 6 and 5 once per queued click.
 * The gate key sends 3 once it has been held for HOLD_TO_CLOSE ticks, or 2 if it is released
 * earlier. The static fields carry key state from one tick to the next.
 */
package com.talnofen.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.talnofen.Talnofen;
import com.talnofen.compat.CuriosClientCompat;
import com.talnofen.network.KeyPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Teclado y el puente con el motor de keyframes.
 */
public class ClientEvents {

    private static final String CATEGORY = "key.categories.talnofen";
    /**
     * The default keys are R, V, B, Z and G, and players can rebind them in the controls menu.
     */
    public static final KeyMapping USE_KATA = new KeyMapping("key.talnofen.use_kata", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);
    public static final KeyMapping NEXT_KATA = new KeyMapping("key.talnofen.next_kata", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping SHEATH = new KeyMapping("key.talnofen.sheath", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);
    public static final KeyMapping QUICK_DRAW = new KeyMapping("key.talnofen.quick_draw", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, CATEGORY);
    public static final KeyMapping GATE = new KeyMapping("key.talnofen.gate", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY);

    // Ticks que hay que mantener la tecla de puerta para cerrarla.
    private static final int HOLD_TO_CLOSE = 15;
    /**
     * Counts the ticks the gate key has been held in the current press, where 0 means it is not
     * held.
     */
    private static int gateHeld = 0;
    /**
     * Set once the close packet is sent, so releasing after a long hold sends no open packet.
     */
    private static boolean closedThisPress = false;
    private static boolean useWasDown = false; // estado de la tecla de forma en el tick anterior

    @EventBusSubscriber(modid = Talnofen.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ModBus {

        @SubscribeEvent
        public static void clientSetup(final FMLClientSetupEvent event) {
            // Initialization runs through enqueueWork, after parallel setup, and only when
            // AnimLib.isLoaded() returns true.
            if (AnimLib.isLoaded()) {
                event.enqueueWork(() -> PlayerAnimatorCompat.init());
            }
            // Integracion con Curios, solo si esta instalado.
            if (ModList.get().isLoaded("curios")) {
                event.enqueueWork(() -> CuriosClientCompat.init());
            }
        }

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(USE_KATA);
            event.register(NEXT_KATA);
            event.register(GATE);
            event.register(SHEATH);
            event.register(QUICK_DRAW);
        }
    }

    @EventBusSubscriber(modid = Talnofen.MODID, value = Dist.CLIENT)
    public static class GameBus {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Without a player nothing is read or sent.
            if (mc.player == null) return;

            // Tecla de forma mantenida: se avisa al pulsar y al soltar.
            while (USE_KATA.consumeClick()) { /* lo consumimos; el estado real es isDown() */ }
            // An open screen counts as released, so opening a menu while holding the key sends a
            // release edge.
            boolean useDown = USE_KATA.isDown() && mc.screen == null;
            // Comparing with the previous tick's state sends exactly one packet per edge instead
            // of one per tick.
            if (useDown && !useWasDown) {
                PacketDistributor.sendToServer(new KeyPayload(KeyPayload.USE_KATA)); // pulsada
            } else if (!useDown && useWasDown) {
                PacketDistributor.sendToServer(new KeyPayload(KeyPayload.RELEASE_KATA)); // soltada
            }
            useWasDown = useDown;

            // Sends one packet per queued click, so two quick presses within one tick send two
            // packets.
            while (NEXT_KATA.consumeClick()) {
                PacketDistributor.sendToServer(new KeyPayload(KeyPayload.NEXT_KATA));
            }
            while (QUICK_DRAW.consumeClick()) {
                PacketDistributor.sendToServer(new KeyPayload(KeyPayload.QUICK_DRAW));
            }
            while (SHEATH.consumeClick()) {
                PacketDistributor.sendToServer(new KeyPayload(KeyPayload.TOGGLE_SHEATH));
            }
            // Clicks are drained here only so they do not build up on the mapping.
            while (GATE.consumeClick()) { /* se lee por isDown, no por consumeClick */ }

            // Mantenida: al llegar al tiempo cerramos sola; si se suelta antes, abrimos.
            if (GATE.isDown() && mc.screen == null) {
                // With HOLD_TO_CLOSE at 15, code 3 is sent on the 15th held tick. gateHeld keeps
                // rising after that, but the equality test prevents repeats.
                gateHeld++;
                if (gateHeld == HOLD_TO_CLOSE) {
                    PacketDistributor.sendToServer(new KeyPayload(KeyPayload.CLOSE_GATES)); // cerrar
                    closedThisPress = true;
                }
            } else if (gateHeld > 0) {
                // A release before 15 ticks sends open (2), and a release after a close sends
                // nothing. Both fields are then reset for the next press.
                if (!closedThisPress && gateHeld < HOLD_TO_CLOSE) {
                    PacketDistributor.sendToServer(new KeyPayload(KeyPayload.OPEN_GATE)); // abrir
                }
                gateHeld = 0;
                closedThisPress = false;
            }
        }
    }
}
