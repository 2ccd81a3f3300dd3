/*
 * Does the host's part for the launcher and the tests: finds the mod's @Mod and @EventBusSubscriber
 * classes, builds them with a mod bus and container as NeoForge does, fires the registry, config,
 * payload, setup and client registration events (adding Curios' layer to the player renderers), loads the
 * mod's enchantments from its data, and joins one server player and its client player through the payload loopback.
 */
package com.talnofen.example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnofen.Talnofen;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.minecraft.core.RegistryAccess;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public final class Host {
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container = new ModContainer(Talnofen.MODID, modBus);
    public final RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
    public final Minecraft mc = Minecraft.getInstance();
    public MinecraftServer server;
    public ServerPlayer player;
    public final Map<String, JsonObject> recipes = loadRecipes();

    /** Builds the mod and registers everything, as the host does on start-up. */
    public Host() throws Exception { this(List.of()); }

    /** As above, leaving out the named optional mods (curios, playeranimator). */
    public Host(List<String> without) throws Exception {
        ModList.get().add(Talnofen.MODID);
        for (String mod : List.of("curios", "playeranimator")) if (!without.contains(mod)) ModList.get().add(mod);
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : modClasses()) {
            if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
            if (c.isAnnotationPresent(Mod.class)) construct(c);
        }
        container.registerSubscribers(Dist.CLIENT, subscribers.toArray(new Class<?>[0]));
        net.neoforged.neoforge.registries.RegisterEvent.postAll(modBus);
        container.loadConfigs(ModConfig.Type.COMMON);
        container.loadConfigs(ModConfig.Type.CLIENT);
        net.minecraft.world.item.enchantment.Enchantments.bootstrap(RegistryAccess.GAME);
        loadEnchantments();
        loadLanguage();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(keys);
        modBus.post(new RegisterGuiLayersEvent(mc.gui.layers));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher().playerRenderers));
        if (ModList.get().isLoaded("curios")) addCuriosLayer();
        modBus.post(new ModelEvent.RegisterAdditional(mc.getModelManager().additional));
    }

    /** Starts the server and joins one player on both sides, standing on the world's floor (stone below y 0). */
    public Host join(String name) {
        server = new MinecraftServer();
        mc.level = new ClientLevel();
        server.overworld().floorY = mc.level.floorY = 0;
        mc.player = new LocalPlayer(mc.level, name);
        player = server.addPlayer(name);
        mc.player.setId(player.getId());
        mc.level.addFreshEntity(mc.player);
        NetworkRegistry.connect(player, mc.player);
        return this;
    }

    /** Curios' layer on the player renderers: draws each worn curio through the renderer registered for its item. */
    private void addCuriosLayer() {
        for (var renderer : mc.getEntityRenderDispatcher().playerRenderers.values()) {
            var parent = (PlayerRenderer) renderer;
            parent.addLayer(new RenderLayer<>(parent) {
                @Override
                public void render(PoseStack pose, MultiBufferSource buffer, int light, AbstractClientPlayer player, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                    CuriosRendererRegistry.renderAll(player, pose, parent, buffer, light, partialTick);
                }
            });
        }
    }

    private void construct(Class<?> c) throws Exception {
        Mod mod = c.getAnnotation(Mod.class);
        if (mod.dist().length > 0 && !List.of(mod.dist()).contains(Dist.CLIENT)) return;
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = ctor.getParameterTypes()[i];
            args[i] = type == IEventBus.class ? modBus : type == Dist.class ? Dist.CLIENT : container;
        }
        ctor.newInstance(args);
    }

    /** The mod's jar or classes folder. */
    private static Path modRoot() throws Exception {
        URI where = Talnofen.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        return where.getPath().endsWith(".jar") ? FileSystems.newFileSystem(Path.of(where)).getPath("/") : Path.of(where);
    }

    /** Every class of the mod, read from its jar or classes folder. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = modRoot();
        List<Class<?>> classes = new ArrayList<>();
        String mixins = read("/talnofen.mixins.json").get("package").getAsString() + "."; // the host applies these, never loads them
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(f).toString().replace('/', '.').replace(".class", "");
                if (name.startsWith("com.talnofen.") && !name.startsWith(mixins)) classes.add(Class.forName(name));
            }
        }
        return classes;
    }

    /** The data pack's recipes (data/talnofen/recipe/*.json) by file name, as the host's recipe manager loads them. */
    private static Map<String, JsonObject> loadRecipes() throws Exception {
        Map<String, JsonObject> recipes = new TreeMap<>();
        try (Stream<Path> files = Files.list(modRoot().resolve("data/talnofen/recipe"))) {
            for (Path f : (Iterable<Path>) files::iterator)
                recipes.put(Talnofen.MODID + ":" + f.getFileName().toString().replace(".json", ""),
                        JsonParser.parseString(Files.readString(f)).getAsJsonObject());
        }
        return recipes;
    }

    /** The data pack's enchantments, put in the registry that ModEnchantments.level resolves. */
    private static void loadEnchantments() throws Exception {
        for (String name : new String[]{"raiden", "tsukiakari", "zanshin"}) {
            JsonObject json = read("/data/talnofen/enchantment/" + name + ".json");
            net.minecraft.world.item.enchantment.Enchantments.register(RegistryAccess.GAME.getOrCreate(Registries.ENCHANTMENT),
                    net.minecraft.resources.ResourceKey.create(Registries.ENCHANTMENT, Talnofen.id(name)), json.get("max_level").getAsInt());
        }
    }

    private static void loadLanguage() throws Exception {
        read("/assets/talnofen/lang/en_us.json").entrySet()
                .forEach(e -> Language.TEXTS.put(e.getKey(), e.getValue().getAsString()));
    }

    static JsonObject read(String resource) throws Exception {
        try (InputStreamReader in = new InputStreamReader(Host.class.getResourceAsStream(resource))) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
