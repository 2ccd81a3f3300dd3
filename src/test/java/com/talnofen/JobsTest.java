/*
 * One test per job, run through the mod's own code as the launcher's Host joins it: keys go
 * KeyMapping → ClientEvents → KeyPayload → server, and each tick runs the server and then the
 * client, as the launcher's "key" and "tick" commands do. Then the rules the jobs rest on. The host
 * is built once (registries and payloads register only once), so fresh() puts back what tests touch.
 */
package com.talnofen;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.talnofen.client.ClientEvents;
import com.talnofen.client.ClientState;
import com.talnofen.client.Sheath;
import com.talnofen.example.Crafting;
import com.talnofen.example.Host;
import com.talnofen.item.KatanaCaseItem;
import com.talnofen.power.Gates;
import com.talnofen.power.PowerData;
import com.talnofen.power.Scheduler;
import com.talnofen.registry.ModComponents;
import com.talnofen.registry.ModEnchantments;
import com.talnofen.registry.ModItems;
import com.talnofen.registry.ModTabs;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Every test runs against the one player and server built in boot(), so fresh() must undo whatever
 * a test changes. Otherwise a gate left open, a cooldown still running or a config value left set
 * would carry into whichever test runs next.
 */
class JobsTest {
    /**
     * Built once for the whole class and shared by every test. Only the fields below are
     * reassigned per test.
     */
    static Host host;
    ServerPlayer p;
    ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        // The name "Dev" is the one the carry check gives its second LocalPlayer. The guide test
        // relies on this join having already logged the player in once.
        host = new Host().join("Dev");
    }

    @BeforeEach
    @SuppressWarnings("unchecked")
    void fresh() {
        // Reassigned before each test from the shared host, so p is always the host's one server
        // player.
        p = host.player;
        level = p.serverLevel();
        // Sets every value of every registered config back to its default, so a value set by
        // config() in one test does not leak into the next. The cast to ConfigValue<Object> lets
        // set() take a default of any type.
        for (var config : host.container.getConfigs())
            config.getSpec().getValues().forEach(v -> ((ModConfigSpec.ConfigValue<Object>) v).set(v.getDefault()));
        // Both sides are cleared and both select hotbar slot 0. That way hold(), which writes the
        // main hand, and press(), whose keys are read on the client, agree on what is held.
        p.getInventory().clearContent();
        host.mc.player.getInventory().clearContent();
        p.getInventory().selected = host.mc.player.getInventory().selected = 0;
        // Any open gate is closed through Gates before the fields below are zeroed. close() is
        // only called when gate is above 0.
        PowerData d = Gates.data(p);
        if (d.gate > 0) Gates.close(p, false);
        d.exhaustion = 0;
        d.drawn = false;
        d.kata = 0;
        // Zeroes every kata cooldown. Without this, a kata used in one test would be refused as
        // still recharging in the next.
        Arrays.fill(d.cooldowns, 0);
        // Clears effects such as the hunger and slowness that gate penalties leave, then restores
        // full health, since several tests measure damage from max health.
        p.getActiveEffectsMap().clear();
        p.setHealth(p.getMaxHealth());
        // Yaw 0 faces +z, so mobs spawned at x 0 with a positive z stand straight ahead of the
        // player.
        p.moveTo(0, 0, 0, 0, 0);
        // Keeps only the player, then drops all blocks and block entities, before the floor below
        // is laid again.
        level.entities.removeIf(e -> e != p);
        level.blocks.clear();
        level.blockEntities.clear();
        // a floor under the area the tests use, so whatever falls lands at y 0
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++)
            level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Clear weather, so the gate test's thunder check and the storm test's lightning start
        // from a calm sky.
        level.setWeatherParameters(0, 0, false, false);
        // Empties the Curios back slot, where the quick-draw test leaves a case.
        CuriosApi.getCuriosInventory(p).orElseThrow().setEquippedCurio("back", 0, ItemStack.EMPTY);
        // Scheduler.clear empties its task list, so no delayed or repeating step queued by a
        // previous test runs during this test's ticks.
        Scheduler.clear();
        Sheath.clear();
        ClientState.reset();
        // Posts a level unload event for the client level, so the mod's handlers for that event
        // run before each test.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(host.mc.level));
        // Clears the recorded chat and sound lists. lastMessage() reads the end of the chat list,
        // and the gate test scans the whole sound list.
        p.messages.clear();
        level.sounds.clear();
    }

    /** Puts the stack in the main hand on both sides, as the launcher's "give" and inventory sync do. */
    private ItemStack hold(ItemStack stack) {
        // The server gets the given stack itself and the client gets a copy. The returned stack is
        // the server's, so tests can read the components the server writes onto it, such as charge
        // and awakened.
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        host.mc.player.setItemInHand(InteractionHand.MAIN_HAND, stack.copy());
        return stack;
    }

    private ItemStack enchanted(Item item, net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key, int lvl) {
        ItemStack stack = new ItemStack(item);
        // The holder comes from the test level's enchantment registry. orElseThrow fails the test
        // if the key is not registered.
        stack.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow(), lvl);
        return stack;
    }

    /** Puts the stacks in the inventory and crafts the item from them, as the launcher's "craft" does. */
    private ItemStack craft(Item item, ItemStack... inventory) {
        // The inventory is emptied first, so the recipe can only draw on the given stacks, placed
        // in slots 0 upward. An empty result means the craft was refused.
        p.getInventory().clearContent();
        for (int i = 0; i < inventory.length; i++) p.getInventory().setItem(i, inventory[i]);
        return Crafting.craft(host, p, item);
    }

    /** Holds each key (R V B Z G) down for the given ticks and lets it go, as the launcher's "key" does. */
    private void press(String keys, int ticks) {
        // Each key costs ticks + 1 ticks: held for the given ticks, then one more tick after
        // release so the release is seen. For example, press("G", 15) takes 16 ticks, and "BVVR"
        // takes 8.
        for (char c : keys.toCharArray()) {
            // Any character other than R, V, B and Z falls to the default, so 'G' maps to the gate
            // key.
            KeyMapping k = switch (c) {
                case 'R' -> ClientEvents.USE_KATA;
                case 'V' -> ClientEvents.NEXT_KATA;
                case 'B' -> ClientEvents.SHEATH;
                case 'Z' -> ClientEvents.QUICK_DRAW;
                default -> ClientEvents.GATE;
            };
            // setDown marks the key as held for the hold checks. click adds one press for
            // consumers that count clicks.
            k.setDown(true);
            k.click();
            tick(ticks);
            k.setDown(false);
            tick(1);
        }
    }

    /**
     * One tick held per key, so each key costs two ticks in all.
     */
    private void press(String keys) {
        press(keys, 1);
    }

    /** Game ticks as the launcher runs them: the server, then the client's level, player and animations. */
    private void tick(int n) {
        // Server first, then the client in this order. The player-animation data is ticked by
        // hand, so the pose that get3DTransform reports moves on with the game.
        for (int i = 0; i < n; i++) {
            host.server.tickServer();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            host.mc.level.tick();
            host.mc.player.tick();
            PlayerAnimationAccess.getPlayerAssociatedData(host.mc.player).tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private LivingEntity spawn(EntityType<? extends LivingEntity> type, double x, double z) {
        // Spawned at y 0, standing on the stone floor that fresh() lays at y -1.
        LivingEntity e = type.create(level);
        e.moveTo(x, 0, z);
        level.addFreshEntity(e);
        return e;
    }

    private String lastMessage() {
        // Takes the newest message. It fails if nothing was sent, since index -1 does not exist.
        return p.messages.get(p.messages.size() - 1).getString();
    }

    @SuppressWarnings("unchecked")
    private void config(String key, Object value) {
        // Sets the first config spec that has the key and stops there. It fails the test if no
        // spec has it. The value stays set until the next fresh().
        for (var config : host.container.getConfigs()) {
            var v = (ModConfigSpec.ConfigValue<Object>) config.getSpec().getValue(key);
            if (v != null) {
                v.set(value);
                return;
            }
        }
        fail("no config " + key);
    }

    /** One frame as the launcher's "render" draws it (level stages, then the given entities): the batches drawn. */
    private List<String> frame(Entity... entities) {
        // DRAWN is cleared first, so the list holds only this frame's batches.
        MultiBufferSource.BufferSource.DRAWN.clear();
        Camera camera = new Camera();
        camera.setup(host.mc.player.getEyePosition(), 0, 0);
        // Every RenderLevelStageEvent stage is posted once with identity matrices. That lets any
        // level-stage drawing the mod hooks run from the client player's eye.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, host.mc.getTimer(), camera, new Matrix4f(), new Matrix4f(), new PoseStack()));
        var buffers = MultiBufferSource.immediate(null);
        // Each entity is drawn at the origin with a fixed packed light. endBatch then flushes the
        // buffers, so their batches reach DRAWN before it is read.
        for (Entity e : entities) host.mc.getEntityRenderDispatcher().render(e, 0, 0, 0, 0, 0, new PoseStack(), buffers, 0xF000F0);
        buffers.endBatch();
        return MultiBufferSource.BufferSource.DRAWN.stream().map(b -> b.type().toString()).toList();
    }

    private boolean modDraws(List<String> batches) {
        // A batch counts as the mod's when its render type name begins with "talnofen_".
        return batches.stream().anyMatch(b -> b.startsWith("talnofen_"));
    }

    /** The HUD's draw calls, as the launcher's "hud" lists them. */
    private String hud() {
        // Renders the HUD once at the client's GUI size. Draw calls are joined with newlines, so
        // assertions need the (?s) flag to match across lines.
        GuiGraphics g = new GuiGraphics(host.mc.guiWidth, host.mc.guiHeight);
        host.mc.gui.render(g, host.mc.getTimer());
        return String.join("\n", g.drawn);
    }

    @Test
    void keysReachTheServerAndEachPayloadItsClientHandler() {
        // Five mappings, one for each letter press() knows: R, V, B, Z and G.
        assertEquals(5, host.keys.getMappings().size());
        ItemStack katana = new ItemStack(ModItems.KATANA_FINAL.get());
        // Slot 1 is not selected, so the katana is carried, not held. The tick lets the carry
        // state settle before the frame is drawn.
        p.getInventory().setItem(1, katana);
        host.mc.player.getInventory().setItem(1, katana.copy());
        tick(1);
        // carry: another client draws Dev's carried katana in its scabbard
        LocalPlayer seenByOthers = new LocalPlayer(host.mc.level, "Dev");
        seenByOthers.setId(p.getId());
        assertTrue(frame(seenByOthers).stream().anyMatch(b -> b.contains("saya_final")));
        // Both sides select slot 1 before B, so the katana is in hand when the draw key is
        // handled.
        p.getInventory().selected = host.mc.player.getInventory().selected = 1;
        press("B");
        assertTrue(Gates.data(p).drawn);
        assertTrue(Sheath.isDrawn(host.mc.player));
        assertTrue(PlayerAnimationAccess.getPlayerAssociatedData(host.mc.player).get3DTransform("rightArm", 0).x < 0); // draw.json raises it
        assertTrue(modDraws(frame()));
        // Kata starts at 0 after fresh(), so one V plus a few ticks for the client to update
        // should read 1.
        press("V");
        tick(5);
        assertEquals(1, ClientState.kata);
    }

    @Test
    void kataFromKeysHitsTheMobsOnItsPathSparesOneOffItAndIsRefusedOnCooldown() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        // (0, 6) lies straight ahead of the player's yaw 0. (6, 6) sits six blocks to the side at
        // the same distance forward.
        LivingEntity onPath = spawn(EntityType.ZOMBIE, 0, 6), offPath = spawn(EntityType.ZOMBIE, 6, 6);
        // B draws, two V's move from kata 0 to kata 2, and R uses it.
        press("BVVR");
        tick(20);
        assertTrue(onPath.getHealth() < onPath.getMaxHealth());
        assertEquals(offPath.getMaxHealth(), offPath.getHealth());
        assertTrue(hud().matches("(?s).*phases.png 11,11 size 32x\\d+ uv 64,0 32x\\d+ tint 0.05.*"), hud()); // San's shade: u = 2*32
        // Only 20 ticks have passed since the first use, so this R must be refused with the
        // cooldown message.
        press("R");
        assertTrue(lastMessage().startsWith("Raiko Zan en recarga"), lastMessage());
    }

    @Test
    void yonStrikesWhereThePlayerLandsAndSparesAMobFarFromThere() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        // One zombie stands near the landing point ahead, the other behind the take-off point at
        // the origin.
        LivingEntity nearLanding = spawn(EntityType.ZOMBIE, 0, 8), nearTakeOff = spawn(EntityType.ZOMBIE, 0, -4);
        // Three V's select kata 3.
        press("BVVVR");
        tick(1); // the leap
        // Waits up to 80 ticks for the landing, so a leap that never lands ends the loop instead
        // of hanging.
        for (int i = 0; i < 80 && !p.onGround(); i++) tick(1);
        assertTrue(nearLanding.getHealth() < nearLanding.getMaxHealth());
        assertEquals(nearTakeOff.getMaxHealth(), nearTakeOff.getHealth());
        BlockPos under = p.blockPosition().below();
        int broken = 0;
        // Counts air blocks in the 3x3 of floor under the landing spot. The next check makes sure
        // the block under the take-off point is still there.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) if (level.getBlockState(under.offset(dx, 0, dz)).isAir()) broken++;
        assertTrue(broken > 0);
        assertFalse(level.getBlockState(new BlockPos(0, -1, 0)).isAir());
    }

    @Test
    void sanBreaksBlocksOnlyWithTheThirdGateAndWhenTheConfigAllows() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        BlockPos wall = new BlockPos(0, 1, 3);
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // With no gate open, San must leave the wall at (0, 1, 3) standing.
        press("BVVR");
        tick(20);
        assertFalse(level.getBlockState(wall).isAir());
        press("GGG");
        config("romperBloques", false);
        // The 130 ticks before each later R let the cooldown lapse, so each R is used, not refused
        // as in the cooldown test.
        tick(130);
        press("R");
        tick(20);
        assertFalse(level.getBlockState(wall).isAir());
        config("romperBloques", true);
        tick(130);
        press("R");
        tick(20);
        assertTrue(level.getBlockState(wall).isAir());
    }

    @Test
    void configValuesAreTheOnesTheModReads() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        press("B");
        assertTrue(modDraws(frame()));
        // With BAJA quality, the same drawn katana must draw no batches of the mod.
        config("calidadEfectos", ClientConfig.Quality.BAJA);
        assertFalse(modDraws(frame()));
        // A warden has enough health to survive both hits. That way neither hit's damage is cut
        // short by death and the two can be compared.
        LivingEntity warden = spawn(EntityType.WARDEN, 0, 6);
        press("VVR");
        tick(20);
        float once = warden.getMaxHealth() - warden.getHealth();
        config("multiplicadorDano", 2.0);
        tick(130);
        float before = warden.getHealth();
        press("R");
        tick(20);
        // The second hit must do twice the first within 0.001. For example, 10 damage at the
        // default multiplier must become 20 at 2.0.
        assertEquals(2f, (before - warden.getHealth()) / once, 0.001);
    }

    @Test
    void openingAGateAddsItsBatchesToTheFrameAndItsTitleToTheHud() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        assertFalse(modDraws(frame()));
        assertFalse(hud().contains("Primera Puerta"));
        press("G");
        // Twelve ticks after opening, the frame must hold both the door and seals batches, and the
        // HUD both titles.
        tick(12);
        assertTrue(frame().containsAll(List.of("talnofen_glow_door", "talnofen_glow_seals")));
        String hud = hud();
        assertTrue(hud.contains("'Primera Puerta'") && hud.contains("'1ª Raimyaku'"), hud);
        // the second gate leaves an afterimage on its ticks 9, 11, 13 and 15, all four drawn before the first fades
        press("G");
        // Records the orb vertices drawn on each of 18 ticks after the second gate opens.
        int[] orb = new int[18];
        for (int i = 0; i < orb.length; i++) {
            tick(1);
            frame();
            orb[i] = MultiBufferSource.BufferSource.DRAWN.stream().filter(b -> b.type().toString().equals("talnofen_glow_orb"))
                    .mapToInt(b -> b.vertices().size()).sum();
        }
        // The first non-zero count is taken as one afterimage. The largest count must be at least
        // four of those: for example, 4 vertices for one afterimage means a peak of 16 or more.
        int ghost = Arrays.stream(orb).filter(n -> n > 0).findFirst().orElseThrow();
        assertTrue(Arrays.stream(orb).max().orElseThrow() >= 4 * ghost, Arrays.toString(orb));
    }

    @Test
    void guideIsGivenOnceAndOpensTheGuideScreen() {
        // join() already logged in once and got the guide; fresh() emptied the inventory.
        assertTrue(p.getPersistentData().getCompound("PlayerPersisted").getBoolean("talnofen_guia"));
        // A second login must not give another guide. fresh() emptied the inventory, so any guide
        // found would be a new one.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(0, p.getInventory().items.stream().filter(s -> s.is(ModItems.GUIA.get())).count());
        var client = host.mc.player;
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIA.get()));
        // Used on the client, where the guide opens its screen. The screen is then closed so later
        // tests start with none open.
        client.getMainHandItem().use(host.mc.level, client, InteractionHand.MAIN_HAND);
        assertInstanceOf(net.minecraft.client.gui.screens.inventory.BookViewScreen.class, host.mc.screen);
        host.mc.setScreen(null);
    }

    @Test
    void gateKeyOpensGatesAndHoldingItClosesThemWithPenalties() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        // Four presses open four gates, one per press, and the sky must turn stormy.
        press("GGGG");
        assertEquals(4, Gates.data(p).gate);
        assertTrue(level.isThundering());
        tick(12);
        assertTrue(level.sounds.stream().anyMatch(s -> s.contains("anvil")));
        // Held for 15 ticks, the key closes every gate at once and leaves hunger as a penalty.
        press("G", 15);
        assertEquals(0, Gates.data(p).gate);
        assertTrue(p.hasEffect(MobEffects.HUNGER));
        // The body is still recovering, so a new press must be refused with that message and open
        // no gate.
        press("G");
        assertEquals(0, Gates.data(p).gate);
        assertTrue(lastMessage().startsWith("Tu cuerpo aún no se recupera"), lastMessage());
    }

    @Test
    void shieldsAndSheathedAttacks() {
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 0, 2);
        hold(new ItemStack(ModItems.KATANA_INICIAL.get()));
        float before = zombie.getHealth();
        // The katana is still sheathed after fresh(), so this attack must do no harm. The attack
        // after B must.
        p.attack(zombie);
        assertEquals(before, zombie.getHealth());
        press("B");
        p.attack(zombie);
        assertTrue(zombie.getHealth() < before);
        hold(new ItemStack(ModItems.KATANA_AVANZADA.get()));
        press("GGG");
        float health = p.getHealth();
        // With three gates open, a 10-point mob hit may cost at most 5.
        p.hurt(p.damageSources().mobAttack(zombie), 10f);
        assertTrue(health - p.getHealth() <= 5f);
        health = p.getHealth();
        // Clears vanilla's post-hit invulnerability. Otherwise the arrow would be ignored for that
        // reason alone, and the zero-damage check would prove nothing.
        p.invulnerableTime = 0;
        p.hurt(p.damageSources().arrow(null, zombie), 10f);
        assertEquals(health, p.getHealth());
    }

    @Test
    void killsChargeAndAwakenTheKatanaAndAvanzadaAlsoNeedsABoss() {
        ItemStack katana = hold(new ItemStack(ModItems.KATANA_INICIAL.get()));
        // 149 charge plus one kill should reach exactly 150, where Inicial awakens.
        ModItems.KATANA_INICIAL.get().addCharge(katana, p, 149);
        assertFalse(katana.getOrDefault(ModComponents.AWAKENED.get(), false));
        spawn(EntityType.ZOMBIE, 0, 2).hurt(p.damageSources().playerAttack(p), 1000f);
        assertEquals(150, katana.get(ModComponents.CHARGE.get()));
        assertTrue(katana.get(ModComponents.AWAKENED.get()));
        ItemStack avanzada = hold(new ItemStack(ModItems.KATANA_AVANZADA.get()));
        // Avanzada gets plenty of charge, yet an ordinary kill must not awaken it. The wither
        // kill, a boss, must.
        ModItems.KATANA_AVANZADA.get().addCharge(avanzada, p, 1000);
        spawn(EntityType.ZOMBIE, 0, 2).hurt(p.damageSources().playerAttack(p), 1000f);
        assertFalse(avanzada.getOrDefault(ModComponents.AWAKENED.get(), false));
        spawn(EntityType.WITHER, 0, 2).hurt(p.damageSources().playerAttack(p), 1000f);
        assertTrue(avanzada.get(ModComponents.AWAKENED.get()));
    }

    /** A bolt that strikes where the player stands. */
    private void strike() {
        var bolt = EntityType.LIGHTNING_BOLT.create(level);
        // The bolt is placed at the player's position and ticked once, so its strike lands before
        // the caller checks health.
        bolt.moveTo(p.position());
        level.addFreshEntity(bolt);
        tick(1);
    }

    private void tickUntilHeld(Item item) {
        // Waits up to 300,000 ticks for the main hand to hold the given item, then fails if it
        // never does.
        for (int i = 0; i < 300_000 && !p.getMainHandItem().is(item); i++) tick(1);
        assertTrue(p.getMainHandItem().is(item));
    }

    private void wearDiosArmor() {
        // Each piece is held and used, which equips it from the main hand.
        for (var piece : List.of(ModItems.DIOS_HELMET, ModItems.DIOS_CHESTPLATE, ModItems.DIOS_LEGGINGS, ModItems.DIOS_BOOTS))
            hold(new ItemStack(piece.get())).use(level, p, InteractionHand.MAIN_HAND);
    }

    @Test
    void stormLightningEvolvesTheKatanaAndSparesItsBearerFromAvanzadaOrAnOpenGate() {
        ItemStack katana = hold(new ItemStack(ModItems.KATANA_INTERMEDIA.get()));
        // Intermedia charged with 400, then a thunderstorm set to last far beyond the test.
        ModItems.KATANA_INTERMEDIA.get().addCharge(katana, p, 400);
        level.setWeatherParameters(0, 10_000_000, true, true);
        strike();
        // The first bolt costs exactly 5 health.
        assertEquals(p.getMaxHealth() - 5f, p.getHealth());
        press("G");
        // After one gate opens, the invulnerability is cleared, so a second bolt could hurt.
        // Health must still be the same max - 5.
        p.invulnerableTime = 0;
        strike();
        assertEquals(p.getMaxHealth() - 5f, p.getHealth());
        // Closing the gate by holding G. The storm then evolves the katana into Avanzada, after
        // which a bolt must do no harm at all.
        press("G", 15);
        tickUntilHeld(ModItems.KATANA_AVANZADA.get());
        float health = p.getHealth();
        strike();
        assertEquals(health, p.getHealth());
        // With the Dios armour worn and the Final held, the storm must turn it Celestial. Some
        // message must end in " 4/5".
        wearDiosArmor();
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        tickUntilHeld(ModItems.KATANA_CELESTIAL.get());
        assertTrue(p.messages.stream().anyMatch(m -> m.getString().endsWith(" 4/5")));
    }

    /** A stand of that id with its block entity at pos, as the launcher's "place" sets it; the click on its top face. */
    private BlockHitResult stand(String id, BlockPos pos) {
        var block = BuiltInRegistries.BLOCK.get(Talnofen.id(id));
        // The block and its block entity are set apart, as the launcher's "place" does. The hit is
        // the centre of the block, clicked on its top face.
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlockEntity(((EntityBlock) block).newBlockEntity(pos, block.defaultBlockState()));
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    @Test
    void standStoresAndReturnsKatanasAndAComparatorReadsHowFullItIs() {
        BlockPos pos = new BlockPos(3, 64, 3);
        BlockHitResult hit = stand("katana_kake_triple", pos);
        BlockState state = level.getBlockState(pos);
        // Empty gives signal 0, one katana 5, three katanas 15.
        assertEquals(0, state.getAnalogOutputSignal(level, pos));
        state.useItemOn(hold(new ItemStack(ModItems.KATANA_FINAL.get())), level, p, InteractionHand.MAIN_HAND, hit);
        assertTrue(p.getMainHandItem().isEmpty());
        assertEquals(5, state.getAnalogOutputSignal(level, pos));
        for (int i = 0; i < 2; i++)
            state.useItemOn(hold(new ItemStack(ModItems.KATANA_INICIAL.get())), level, p, InteractionHand.MAIN_HAND, hit);
        assertEquals(15, state.getAnalogOutputSignal(level, pos));
        // Using it bare-handed hands a stored katana back. Here it must be an Inicial.
        state.useWithoutItem(level, p, hit);
        assertSame(ModItems.KATANA_INICIAL.get(), p.getMainHandItem().getItem());
    }

    /** The client's copy of the stand, from its update tag, and the particles of its ambient effects, as the launcher's client tick makes them. */
    private List<String> clientEffects(BlockPos pos) {
        var client = host.mc.level;
        BlockState state = level.getBlockState(pos);
        // The client copy is built from the server's update tag, so the particles show only what
        // that sync carries over.
        client.setBlock(pos, state, Block.UPDATE_ALL);
        var copy = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
        copy.loadWithComponents(level.getBlockEntity(pos).getUpdateTag(client.registryAccess()), client.registryAccess());
        client.setBlockEntity(copy);
        client.particles.clear();
        // Particles are cleared, then one animateTick call makes them.
        state.getBlock().animateTick(state, client, pos, client.random);
        return client.particles;
    }

    @Test
    void standGivesOffSparksOnTheClientOnlyForAnAwakenedKatana() {
        BlockPos pos = new BlockPos(3, 0, 3);
        BlockHitResult hit = stand("katana_kake", pos);
        ItemStack katana = new ItemStack(ModItems.KATANA_INICIAL.get());
        // A copy goes in first, leaving the original to be awakened and stored next. Unawakened,
        // it must make no particles.
        level.getBlockState(pos).useItemOn(hold(katana.copy()), level, p, InteractionHand.MAIN_HAND, hit);
        assertEquals(List.of(), clientEffects(pos));
        level.getBlockState(pos).useWithoutItem(level, p, hit);
        katana.set(ModComponents.AWAKENED.get(), true);
        level.getBlockState(pos).useItemOn(hold(katana), level, p, InteractionHand.MAIN_HAND, hit);
        assertTrue(clientEffects(pos).stream().anyMatch(s -> s.startsWith("minecraft:electric_spark at ")), clientEffects(pos).toString());
    }

    @Test
    void caseMenuTakesOnlyKatanasAndQuickDrawUsesIt() {
        ItemStack caseStack = hold(new ItemStack(ModItems.ESTUCHE.get()));
        caseStack.use(level, p, InteractionHand.MAIN_HAND);
        // Using the case opens its menu, and slot 0 must refuse a diamond.
        var menu = p.containerMenu;
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.DIAMOND)));
        // Setting a katana in slot 0 must show up in the case stack's own contents.
        menu.getSlot(0).set(new ItemStack(ModItems.KATANA_INICIAL.get()));
        assertFalse(KatanaCaseItem.contents(caseStack).get(0).isEmpty());
        // The case's copy goes to another free slot, and then the hand is emptied. Quick draw must
        // then find the katana inside the case, not in the hand.
        p.getInventory().add(caseStack.copy());
        hold(ItemStack.EMPTY);
        press("Z");
        assertSame(ModItems.KATANA_INICIAL.get(), p.getMainHandItem().getItem());
    }

    @Test
    void curiosTakesTheCaseInTheBackSlotOnlyThroughItsTagAndQuickDrawFindsItThere() {
        var back = new SlotContext("back", p, 0);
        ItemStack caseStack = new ItemStack(ModItems.ESTUCHE.get());
        // A katana in the back slot is refused, the case accepted. The held katana is kept for the
        // quick draw below.
        assertFalse(CuriosApi.isStackValid(back, hold(new ItemStack(ModItems.KATANA_INICIAL.get()))));
        assertTrue(CuriosApi.isStackValid(back, caseStack));
        CuriosApi.getCuriosInventory(p).orElseThrow().setEquippedCurio("back", 0, caseStack); // as the launcher's "curio" wears it
        // With a katana held and the case worn on the back, quick draw must move the katana into
        // the empty case, leaving the hand empty.
        press("Z");
        assertTrue(p.getMainHandItem().isEmpty());
        assertSame(ModItems.KATANA_INICIAL.get(), KatanaCaseItem.contents(caseStack).get(0).getItem());
    }

    @Test
    void fifthGateClosesOnItsOwnWithPenalties() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        press("GGGGG");
        // After exactly Gates.GATE5_DURATION ticks, the fifth gate must be shut, with health at 1
        // and slowness applied.
        tick(Gates.GATE5_DURATION);
        assertEquals(0, Gates.data(p).gate);
        assertEquals(1f, p.getHealth());
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void celestialHoeIsBlessedOnceAndTillsTheSquare() {
        BlockPos center = new BlockPos(10, 1, 10);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            level.setBlock(center.offset(dx, 0, dz), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        // One tick after it is held, the hoe must be enchanted. Once those enchantments are
        // stripped, another tick must not add them back.
        hold(new ItemStack(ModItems.AZADA_CELESTIAL.get()));
        tick(1);
        assertTrue(p.getMainHandItem().isEnchanted());
        p.getMainHandItem().set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); // as a grindstone leaves it
        tick(1);
        assertFalse(p.getMainHandItem().isEnchanted());
        // Tilling the centre of the 3x3 of dirt must also turn a corner, (11, 1, 9), to farmland.
        p.getMainHandItem().useOn(new net.minecraft.world.item.context.UseOnContext(p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(center), Direction.UP, center, false)));
        assertTrue(level.getBlockState(center.offset(1, 0, -1)).is(Blocks.FARMLAND));
    }

    @Test
    void diosArmorAddsHealthAndIsBlessed() {
        wearDiosArmor();
        tick(1);
        // Four pieces take max health from 20 to 60. Clearing the inventory also takes off the
        // worn armour, back to 20.
        assertEquals(60.0, p.getMaxHealth());
        assertTrue(p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEnchanted());
        p.getInventory().clearContent();
        tick(1);
        assertEquals(20.0, p.getMaxHealth());
    }

    @Test
    void craftedKatanaKeepsItsEnchantmentsAndDeathResetsPower() {
        ItemStack inicial = enchanted(ModItems.KATANA_INICIAL.get(), ModEnchantments.RAIDEN, 2);
        // only an awakened Inicial fits the smithing recipe; a refused craft takes nothing
        assertTrue(craft(ModItems.KATANA_INTERMEDIA.get(), inicial, new ItemStack(ModItems.NUCLEO_DE_TRUENO.get()),
                new ItemStack(Items.NETHERITE_INGOT)).isEmpty());
        assertEquals(1, inicial.getCount());
        inicial.set(ModComponents.AWAKENED.get(), true);
        // Once awakened, the craft must take the Inicial and carry its Raiden 2 onto the
        // Intermedia, which ends up in the main hand.
        ItemStack result = craft(ModItems.KATANA_INTERMEDIA.get(), inicial, new ItemStack(ModItems.NUCLEO_DE_TRUENO.get()),
                new ItemStack(Items.NETHERITE_INGOT));
        assertEquals(2, ModEnchantments.level(level, result, ModEnchantments.RAIDEN));
        assertTrue(inicial.isEmpty() && p.getMainHandItem() == result);
        // in the crafting grid, the Final takes the Avanzada's enchantments, and a Dios piece the netherite piece's
        ItemStack avanzada = enchanted(ModItems.KATANA_AVANZADA.get(), ModEnchantments.RAIDEN, 3);
        avanzada.set(ModComponents.AWAKENED.get(), true);
        avanzada.set(ModComponents.BOSS_SLAIN.get(), true);
        assertEquals(3, ModEnchantments.level(level, craft(ModItems.KATANA_FINAL.get(), avanzada, new ItemStack(Items.NETHER_STAR, 2),
                new ItemStack(ModItems.NUCLEO_DE_TORMENTA.get()), new ItemStack(Items.TOTEM_OF_UNDYING), new ItemStack(Items.TOTEM_OF_UNDYING),
                new ItemStack(Items.NETHERITE_BLOCK, 2), new ItemStack(Items.HEAVY_CORE)), ModEnchantments.RAIDEN));
        assertEquals(3, ModEnchantments.level(level, craft(ModItems.DIOS_HELMET.get(),
                enchanted(Items.NETHERITE_HELMET, ModEnchantments.TSUKIAKARI, 3), new ItemStack(Items.NETHERITE_INGOT, 4),
                new ItemStack(ModItems.NUCLEO_DE_TRUENO.get()), new ItemStack(Items.ECHO_SHARD, 2), new ItemStack(Items.NETHER_STAR)),
                ModEnchantments.TSUKIAKARI));
        hold(result);
        // B draws and G opens a gate. The 1000-point fall then kills the player, after which the
        // gate must be 0 and the katana sheathed.
        press("BG");
        p.hurt(p.damageSources().fall(), 1000f);
        assertEquals(0, Gates.data(p).gate);
        assertFalse(Gates.data(p).drawn);
    }

    @Test
    void onigiriFillsFoodAndAddsItsEffects() {
        p.getFoodData().setFoodLevel(10);
        p.setHealth(10);
        hold(new ItemStack(ModItems.ONIGIRI.get())).use(level, p, InteractionHand.MAIN_HAND);
        // Waits up to 40 ticks for eating to finish, then food must be 16, six above the starting
        // 10.
        for (int i = 0; i < 40 && p.getFoodData().getFoodLevel() == 10; i++) tick(1);
        assertEquals(16, p.getFoodData().getFoodLevel());
        assertTrue(p.hasEffect(MobEffects.HEAL) && p.hasEffect(MobEffects.REGENERATION));
        tick(1);
        assertEquals(18f, p.getHealth()); // instant health II: 8
    }

    @Test
    void creativeTabListsEveryItemOfTheMod() {
        var tab = ModTabs.TALNOFEN_TAB.get();
        tab.buildContents();
        // Compared as sets, so the tab's order and any repeated entries do not matter. Only item
        // ids in the mod's namespace are expected.
        assertEquals(BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(Talnofen.MODID))
                        .collect(Collectors.toSet()),
                tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).collect(Collectors.toSet()));
    }

    @Test
    void mixinBlendsTheAnimationPoseIntoThePlayerModelFromTheStartCommand() throws Throwable {
        var out = new java.io.ByteArrayOutputStream();
        var stdin = System.in;
        var stdout = System.out;
        // Scripts the launcher through standard input and captures what it prints. Both streams
        // are put back in finally, even if the launch throws.
        System.setIn(new java.io.ByteArrayInputStream("give talnofen_final\nkey B\nrender\n".getBytes()));
        System.setOut(new java.io.PrintStream(out, true));
        try {
            com.talnofen.example.MixinHost.launch("com.talnofen.example.Launcher", new String[]{"--without", "playeranimator"});
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        // Captures the right arm's two printed rotations and the first two values of the pose line
        // with weight 1.0. The pose values are read as degrees and must equal the rotations in
        // radians within 0.01.
        var m = java.util.regex.Pattern.compile("right (\\S+) (\\S+) .*\\n.*weight 1.0: \\[(\\S+), (\\S+),").matcher(out.toString());
        assertTrue(m.find(), out.toString());
        assertEquals(Math.toRadians(Float.parseFloat(m.group(3))), Double.parseDouble(m.group(1)), 0.01);
        assertEquals(Math.toRadians(Float.parseFloat(m.group(4))), Double.parseDouble(m.group(2)), 0.01);
    }
}
