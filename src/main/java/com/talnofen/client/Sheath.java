/*
 * Keeps client-side records, keyed by entity id, of which players have their katana drawn and
 * which katana stage other players carry, and uses them to draw a scabbard on each player's body.
 * The nested Setup subscribes on the mod bus. It registers the "sheathed" item property for the
 * six katana items, the standalone scabbard models, and a SayaLayer on each player skin renderer.
 * The layer reads DRAWN and CARRIED on every frame, while set, setCarried and clear are the only
 * methods that write them.
 */
package com.talnofen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.talnofen.Talnofen;
import com.talnofen.item.TalnofenKatana;
import com.talnofen.power.Katas;
import com.talnofen.registry.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * La saya de las katanas: un modelo por etapa, el estado de desenvaine y de armas
 * cargadas de cada jugador en el cliente, y la capa que la dibuja sobre el cuerpo.
 */
public class Sheath {

    /**
     * The order must match Stage ordinals, because the layer picks a model with
     * STAGES[k.stage.ordinal()].
     */
    private static final String[] STAGES = {"inicial", "intermedia", "avanzada", "final", "celestial", "dios"};

    /** La saya de una etapa (modelo independiente en item/). */
    private static ModelResourceLocation sayaModel(String stage) {
        // Each of these ids is registered in registerModels, which lets the model manager return
        // the baked scabbard.
        return ModelResourceLocation.standalone(Talnofen.id("item/saya_" + stage));
    }

    /** IDs de jugador con la katana desenvainada. */
    private static final Set<Integer> DRAWN = new HashSet<>();

    /**
     * Entries stay until set(id, false) or clear() is called.
     */
    public static void set(int entityId, boolean drawn) {
        if (drawn) DRAWN.add(entityId);
        else DRAWN.remove(entityId);
    }

    public static boolean isDrawn(Player p) {
        return DRAWN.contains(p.getId());
    }

    /**
     * Armas cargadas del resto de jugadores: entityId → etapa (0..5, orden Stage).
     * Las del propio jugador salen de Katas.carriedStage.
     */
    private static final Map<Integer, Integer> CARRIED = new HashMap<>();

    /**
     * Any negative stage removes the entry, and the layer then treats the player as carrying
     * nothing.
     */
    public static void setCarried(int entityId, int stage) {
        if (stage >= 0) CARRIED.put(entityId, stage);
        else CARRIED.remove(entityId);
    }

    /** La katana de una etapa (EMPTY si la etapa está fuera de rango). */
    private static ItemStack katanaFor(int stage) {
        // Uses the same stage order as STAGES and returns a new stack on each call.
        Item[] items = {ModItems.KATANA_INICIAL.get(), ModItems.KATANA_INTERMEDIA.get(),
                ModItems.KATANA_AVANZADA.get(), ModItems.KATANA_FINAL.get(),
                ModItems.KATANA_CELESTIAL.get(), ModItems.KATANA_DIOS.get()};
        // EMPTY makes the layer's instanceof check fail, so nothing is drawn for an unknown stage.
        return stage >= 0 && stage < items.length ? new ItemStack(items[stage]) : ItemStack.EMPTY;
    }

    /** Vacía el estado de desenvaine y de armas cargadas. */
    public static void clear() {
        DRAWN.clear();
        CARRIED.clear();
    }

    @EventBusSubscriber(modid = "talnofen", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class Setup {
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // Runs the registrations on the main thread, because client setup handlers may run in
            // parallel.
            event.enqueueWork(() -> {
                // Propiedad "sheathed" de las katanas: 2 sin portador, 1 enfundada,
                // 0 desenvainada.
                ResourceLocation id = Talnofen.id("sheathed");
                for (Item item : new Item[]{ModItems.KATANA_INICIAL.get(), ModItems.KATANA_INTERMEDIA.get(),
                        ModItems.KATANA_AVANZADA.get(), ModItems.KATANA_FINAL.get(),
                        ModItems.KATANA_CELESTIAL.get(), ModItems.KATANA_DIOS.get()}) {
                    // The value is 2 when there is no holder entity (for example, in GUI slots), 1
                    // for a player who has not drawn, and 0 otherwise.
                    ItemProperties.register(item, id, (stack, level, entity, seed) ->
                            entity == null ? 2.0F
                                    : (entity instanceof Player p && !isDrawn(p) ? 1.0F : 0.0F));
                }
            });
        }

        @SubscribeEvent
        public static void registerModels(ModelEvent.RegisterAdditional event) {
            for (String s : STAGES) event.register(sayaModel(s));
            event.register(ModelResourceLocation.standalone(Talnofen.id("item/estuche_correa")));
        }

        @SubscribeEvent
        public static void addLayers(EntityRenderersEvent.AddLayers event) {
            // Renderers de jugador de cada tipo de skin.
            for (PlayerSkin.Model skin : event.getSkins()) {
                // The instanceof check turns the looked-up renderer into a LivingEntityRenderer,
                // so a layer can be added to it.
                if (event.getSkin(skin) instanceof LivingEntityRenderer renderer) {
                    renderer.addLayer(new SayaLayer(renderer));
                }
            }
        }

    }

    /**
     * Capa que dibuja la saya sobre el torso del jugador y, enfundada, también la
     * katana dentro de ella.
     */
    public static class SayaLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public SayaLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffer, int light, AbstractClientPlayer player,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            if (player.isInvisible()) return;
            // Katana en la mano principal o, si no, en la secundaria.
            ItemStack katana = player.getMainHandItem();
            if (!(katana.getItem() instanceof TalnofenKatana)) katana = player.getOffhandItem();
            boolean inHand = katana.getItem() instanceof TalnofenKatana;
            if (!inHand) {
                // Sin katana en mano: la etapa del arma cargada (propia o replicada).
                int stage = (player == Minecraft.getInstance().player)
                        ? Katas.carriedStage(player)
                        : CARRIED.getOrDefault(player.getId(), -1);
                katana = katanaFor(stage);
            }
            if (!(katana.getItem() instanceof TalnofenKatana k)) return;
            Minecraft mc = Minecraft.getInstance();
            // The scabbard model follows the katana's stage, whether the katana is held or only
            // carried.
            BakedModel saya = mc.getModelManager().getModel(sayaModel(STAGES[k.stage.ordinal()]));
            // Enfundada si no está en mano o si el jugador no la ha desenvainado.
            boolean sheathed = !inHand || !isDrawn(player);

            pose.pushPose();
            // Starts from the body part's pose, so the scabbard moves with the torso.
            getParentModel().body.translateAndRotate(pose);
            // Each transform applies in the frame left by the previous one, so changing their
            // order moves the scabbard.
            pose.translate(0.35F, 0.65625F, -1 / 16F);
            pose.mulPose(Axis.XP.rotationDegrees(72));
            pose.mulPose(Axis.YP.rotationDegrees(90));
            pose.scale(0.9F, 0.9F, 0.9F);
            pose.translate(0, 29 / 80F, 0);

            // Renders the katana stack with the scabbard model put in place of the stack's own
            // model.
            mc.getItemRenderer().render(katana, ItemDisplayContext.NONE, false, pose, buffer,
                    light, OverlayTexture.NO_OVERLAY, saya);
            // Enfundada, la katana se dibuja también en la misma posición que la saya.
            if (sheathed) {
                // Resolves the item's overrides with the player as holder, so the "sheathed"
                // property is worked out for this player.
                BakedModel model = mc.getItemRenderer().getModel(katana, player.level(), player, 0);
                mc.getItemRenderer().render(katana, ItemDisplayContext.NONE, false, pose, buffer,
                        light, OverlayTexture.NO_OVERLAY, model);
            }
            // Matches the pushPose above so that later layers get the unchanged pose.
            pose.popPose();
        }
    }
}
