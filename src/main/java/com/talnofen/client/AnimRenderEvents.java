/*
 * Client render hooks that apply sampled keyframe poses. Before each player renders, channels 8
 * and 9 of the weighted pose spin and tilt the model, and the pose pushed here is popped in the
 * matching post event. For the local player's main-hand katana, channels 10 to 15 replace the
 * first-person item transform and the normal hand render is canceled. On logout, all client
 * animation and sync state is cleared.
 */
package com.talnofen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.talnofen.Talnofen;
import com.talnofen.item.TalnofenKatana;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Aplica las keyframes a cada jugador (via transformaciones extra) y sustituye el ultimo
 * tramo del render en primera persona.
 */
@EventBusSubscriber(modid = Talnofen.MODID, value = Dist.CLIENT)
public class AnimRenderEvents {

    // Jugadores a quienes pusimos transformacion, para deshacerla solo en ellos
    private static final Set<Integer> PUSHED = new HashSet<>();

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        // Age is counted in fractional ticks (tickCount plus partial tick) so the sample moves
        // smoothly between ticks.
        float age = player.tickCount + event.getPartialTick();
        Animations.Sample s = Animations.sample(player, age);
        if (s == null || s.weight() <= 0f) return; // sin animacion: el render intacto

        // Canal 8: giro sobre el eje vertical; canal 9: inclinacion.
        float spin = s.pose().get(Animations.SPIN) * s.weight();
        float tilt = s.pose().get(Animations.TILT) * s.weight();
        // Returning before pushPose means nothing is pushed, so the post event finds no id and
        // pops nothing.
        if (spin == 0f && tilt == 0f) return;

        PoseStack ps = event.getPoseStack();
        ps.pushPose();
        // Recording the id pairs this push with exactly one pop in onRenderPlayerPost.
        PUSHED.add(player.getId());

        // This is 180 minus the interpolated body yaw, and rotating by it lines the body up with a
        // fixed axis so the tilt always leans along the body's forward direction.
        float bodyYaw = 180f - Mth.rotLerp(event.getPartialTick(), player.yBodyRotO, player.yBodyRot);
        ps.mulPose(Axis.YP.rotationDegrees(bodyYaw));   // pasamos al espacio "mirando al sur"
        ps.translate(0, 0.9, 0);                         // orbitamos desde la pelvis
        ps.mulPose(Axis.XP.rotationDegrees(-tilt));      // inclinacion de cabeza a pies
        // Translating back after the tilt makes the rotation pivot 0.9 blocks up instead of at the
        // feet.
        ps.translate(0, -0.9, 0);
        ps.mulPose(Axis.YP.rotationDegrees(-spin));      // giro
        // Undoing bodyYaw last leaves only the spin and tilt applied relative to the body frame.
        ps.mulPose(Axis.YP.rotationDegrees(-bodyYaw));   // deshacemos el marco
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // remove returns true only if this player's id was pushed, so the stack is popped once per
        // push and never unbalanced.
        if (PUSHED.remove(event.getEntity().getId())) {
            event.getPoseStack().popPose();
        }
    }

    /** Ultimo tramo de la transformacion: el item en primera persona. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // The off hand keeps the normal render.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !(event.getItemStack().getItem() instanceof TalnofenKatana)) return;

        // Uses the same sampling as the third-person path, so both views show the same moment of
        // the animation.
        Animations.Sample s = Animations.sample(player, player.tickCount + event.getPartialTick());
        if (s == null || s.weight() <= 0f) return;

        float w = s.weight();
        Animations.Pose p = s.pose();
        boolean right = player.getMainArm() == HumanoidArm.RIGHT;
        // side mirrors the x offset, yaw and roll for a left main arm. Pitch (channel 10) and the
        // y and z offsets are not mirrored.
        int side = right ? 1 : -1;

        PoseStack ps = event.getPoseStack();
        ps.pushPose();
        // Base = la misma posicion de mano que usa vanilla.
        ps.translate(0.56f * side, -0.52f + event.getEquipProgress() * -0.6f, -0.72f);
        // Canales 13-15: desplazamiento de la mano; 10-12: cabeceo, giro y alabeo.
        ps.translate(side * p.get(Animations.FP_TX) * w, p.get(Animations.FP_TY) * w,
                p.get(Animations.FP_TZ) * w);
        // Rotations are applied as yaw, pitch, then roll, and reordering them changes the final
        // orientation because rotations do not commute.
        ps.mulPose(Axis.YP.rotationDegrees(side * p.get(Animations.FP_RY) * w));
        ps.mulPose(Axis.XP.rotationDegrees(p.get(Animations.FP_RX) * w));
        ps.mulPose(Axis.ZP.rotationDegrees(side * p.get(Animations.FP_RZ) * w));

        // Passing !right as the left-hand flag makes the item model render for a left main arm.
        mc.getEntityRenderDispatcher().getItemInHandRenderer().renderItem(
                player, event.getItemStack(),
                right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                !right, ps, event.getMultiBufferSource(), event.getPackedLight());
        // The pop comes before the cancel so the pose stack stays balanced.
        ps.popPose();

        event.setCanceled(true); // ya renderizado a mano; el normal no debe volver a dibujar
    }

    /** Al salir del mundo: no arrastrar animaciones ni estado a la siguiente partida. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears each client-side store so the next world starts with no animations, no pending
        // pushes and unsynchronized state.
        Animations.clear();
        PUSHED.clear();
        ClientState.reset();
        Sheath.clear();
    }
}
