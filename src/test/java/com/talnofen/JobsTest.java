/*
 * One test per job, run through the mod's own code as the host joins it (example/Host), plus the
 * rules the jobs rest on. The host is built once: registries and payloads register only once.
 */
package com.talnofen;

import static org.junit.jupiter.api.Assertions.*;

import com.talnofen.block.KatanaStandBlockEntity;
import com.talnofen.client.ClientEvents;
import com.talnofen.example.Host;
import com.talnofen.item.KatanaCaseItem;
import com.talnofen.power.Gates;
import com.talnofen.power.PowerData;
import com.talnofen.registry.ModComponents;
import com.talnofen.registry.ModEnchantments;
import com.talnofen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JobsTest {
    static Host host;
    ServerPlayer p;

    @BeforeAll
    static void boot() throws Exception {
        host = new Host().join("Dev");
    }

    @BeforeEach
    void fresh() {
        p = host.player;
        p.getInventory().clearContent();
        PowerData d = Gates.data(p);
        if (d.gate > 0) Gates.close(p, false);
        d.exhaustion = 0;
        d.drawn = false;
        p.getActiveEffectsMap().clear();
        p.setHealth(p.getMaxHealth());
        p.messages.clear();
        p.serverLevel().sounds.clear();
    }

    private void hold(ItemStack stack) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) host.server.tickServer();
    }

    @Test
    void modBuildsItsRegistriesAndPayloads() {
        assertTrue(RegistryAccess.GAME.getOrCreate(Registries.ITEM).keySet().contains(Talnofen.id("talnofen_inicial")));
        assertTrue(RegistryAccess.GAME.getOrCreate(Registries.BLOCK).keySet().contains(Talnofen.id("katana_kake")));
        assertTrue(RegistryAccess.GAME.getOrCreate(Registries.MENU).keySet().contains(Talnofen.id("estuche_katanas")));
        assertTrue(RegistryAccess.GAME.getOrCreate(Registries.CREATIVE_MODE_TAB).keySet().contains(Talnofen.id("talnofen")));
        assertNotNull(Gates.data(p));
        assertEquals(5, host.keys.getMappings().size());
    }

    @Test
    void guideIsGivenOnceAndOpensTheGuideScreen() {
        // join() already logged in once and got the guide; fresh() emptied the inventory.
        assertTrue(p.getPersistentData().getCompound("PlayerPersisted").getBoolean("talnofen_guia"));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertEquals(0, p.getInventory().items.stream().filter(s -> s.is(ModItems.GUIA.get())).count());
        var client = host.mc.player;
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GUIA.get()));
        client.getMainHandItem().use(host.mc.level, client, InteractionHand.MAIN_HAND);
        assertInstanceOf(net.minecraft.client.gui.screens.inventory.BookViewScreen.class, host.mc.screen);
        host.mc.setScreen(null);
    }

    @Test
    void gateKeyOpensGatesAndSchedulerPlaysDelayedSounds() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        for (int gate = 1; gate <= 4; gate++) Gates.open(p);
        assertEquals(4, Gates.data(p).gate);
        assertTrue(p.serverLevel().isThundering());
        tick(12);
        assertTrue(p.serverLevel().sounds.stream().anyMatch(s -> s.contains("anvil")));
        Gates.close(p, false);
        assertEquals(800, Gates.data(p).exhaustion);
        Gates.open(p);
        assertEquals(0, Gates.data(p).gate);
    }

    @Test
    void keysReachTheServerThroughPayloads() {
        hold(new ItemStack(ModItems.KATANA_INICIAL.get()));
        ClientEvents.SHEATH.click();
        host.mc.player.setItemInHand(InteractionHand.MAIN_HAND, p.getMainHandItem().copy());
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
        assertTrue(Gates.data(p).drawn);
        assertTrue(NetworkRegistry.LOG.stream().anyMatch(s -> s.contains("talnofen:key")));
    }

    @Test
    void shieldsAndSheathedAttacks() {
        LivingEntity zombie = EntityType.ZOMBIE.create(p.serverLevel());
        p.serverLevel().addFreshEntity(zombie);
        hold(new ItemStack(ModItems.KATANA_INICIAL.get()));
        float before = zombie.getHealth();
        p.attack(zombie);
        assertEquals(before, zombie.getHealth());
        Gates.data(p).drawn = true;
        p.attack(zombie);
        assertTrue(zombie.getHealth() < before);
        hold(new ItemStack(ModItems.KATANA_AVANZADA.get()));
        Gates.open(p);
        Gates.open(p);
        Gates.open(p);
        float health = p.getHealth();
        p.hurt(p.damageSources().mobAttack(zombie), 10f);
        assertTrue(health - p.getHealth() <= 5f);
        health = p.getHealth();
        p.invulnerableTime = 0;
        p.hurt(p.damageSources().arrow(null, zombie), 10f);
        assertEquals(health, p.getHealth());
    }

    @Test
    void killsChargeAndAwakenTheKatana() {
        ItemStack katana = new ItemStack(ModItems.KATANA_INICIAL.get());
        hold(katana);
        ModItems.KATANA_INICIAL.get().addCharge(katana, p, 149);
        assertFalse(katana.getOrDefault(ModComponents.AWAKENED.get(), false));
        LivingEntity zombie = EntityType.ZOMBIE.create(p.serverLevel());
        p.serverLevel().addFreshEntity(zombie);
        zombie.hurt(p.damageSources().playerAttack(p), 1000f);
        assertEquals(150, katana.get(ModComponents.CHARGE.get()));
        assertTrue(katana.get(ModComponents.AWAKENED.get()));
    }

    @Test
    void enchantmentsComeFromTheModsData() {
        ItemStack katana = new ItemStack(ModItems.KATANA_INICIAL.get());
        var zanshin = p.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(ModEnchantments.ZANSHIN);
        katana.enchant(zanshin.orElseThrow(), 2);
        assertEquals(2, ModEnchantments.level(p.level(), katana, ModEnchantments.ZANSHIN));
        assertEquals(0, ModEnchantments.level(p.level(), katana, ModEnchantments.RAIDEN));
    }

    @Test
    void standStoresAndReturnsAKatana() {
        BlockPos pos = new BlockPos(3, 64, 3);
        var block = BuiltInRegistries.BLOCK.get(Talnofen.id("katana_kake"));
        BlockState state = block.defaultBlockState();
        p.serverLevel().setBlock(pos, state, 3);
        p.serverLevel().setBlockEntity(((net.minecraft.world.level.block.EntityBlock) block).newBlockEntity(pos, state));
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        hold(new ItemStack(ModItems.KATANA_INICIAL.get()));
        state.useItemOn(p.getMainHandItem(), p.serverLevel(), p, InteractionHand.MAIN_HAND, hit);
        assertTrue(p.getMainHandItem().isEmpty());
        assertFalse(((KatanaStandBlockEntity) p.serverLevel().getBlockEntity(pos)).getItem(0).isEmpty());
        state.useWithoutItem(p.serverLevel(), p, hit);
        assertSame(ModItems.KATANA_INICIAL.get(), p.getMainHandItem().getItem());
    }

    @Test
    void caseMenuTakesOnlyKatanasAndQuickDrawUsesIt() {
        ItemStack caseStack = new ItemStack(ModItems.ESTUCHE.get());
        hold(caseStack);
        caseStack.use(p.serverLevel(), p, InteractionHand.MAIN_HAND);
        var menu = p.containerMenu;
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.DIAMOND)));
        menu.getSlot(0).set(new ItemStack(ModItems.KATANA_INICIAL.get()));
        assertFalse(KatanaCaseItem.contents(caseStack).get(0).isEmpty());
        p.getInventory().add(caseStack.copy());
        hold(ItemStack.EMPTY);
        com.talnofen.power.KatanaCaseLogic.quickDraw(p);
        assertSame(ModItems.KATANA_INICIAL.get(), p.getMainHandItem().getItem());
    }

    @Test
    void fifthGateClosesOnItsOwnWithPenalties() {
        hold(new ItemStack(ModItems.KATANA_FINAL.get()));
        for (int gate = 1; gate <= 5; gate++) Gates.open(p);
        tick(com.talnofen.power.Gates.GATE5_DURATION);
        assertEquals(0, Gates.data(p).gate);
        assertEquals(1f, p.getHealth());
        assertTrue(p.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void celestialHoeIsBlessedOnceAndTillsTheSquare() {
        BlockPos center = new BlockPos(10, 1, 10);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            p.serverLevel().setBlock(center.offset(dx, 0, dz), net.minecraft.world.level.block.Blocks.DIRT.defaultBlockState(), 3);
        hold(new ItemStack(ModItems.AZADA_CELESTIAL.get()));
        tick(1);
        assertTrue(p.getMainHandItem().isEnchanted());
        p.getMainHandItem().useOn(new net.minecraft.world.item.context.UseOnContext(p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(center), Direction.UP, center, false)));
        assertTrue(p.serverLevel().getBlockState(center.offset(1, 0, -1)).is(net.minecraft.world.level.block.Blocks.FARMLAND));
    }

    @Test
    void diosArmorAddsHealthAndIsBlessed() {
        for (var piece : List.of(ModItems.DIOS_HELMET, ModItems.DIOS_CHESTPLATE, ModItems.DIOS_LEGGINGS, ModItems.DIOS_BOOTS)) {
            hold(new ItemStack(piece.get()));
            p.getMainHandItem().use(p.serverLevel(), p, InteractionHand.MAIN_HAND);
        }
        tick(1);
        assertEquals(60.0, p.getMaxHealth());
        assertTrue(p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEnchanted());
        p.getInventory().clearContent();
        tick(1);
        assertEquals(20.0, p.getMaxHealth());
    }

    @Test
    void craftedKatanaKeepsItsEnchantmentsAndDeathResetsPower() {
        ItemStack old = new ItemStack(ModItems.KATANA_INICIAL.get());
        old.enchant(p.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(ModEnchantments.RAIDEN).orElseThrow(), 2);
        var grid = new net.minecraft.world.SimpleContainer(1);
        grid.setItem(0, old);
        ItemStack result = new ItemStack(ModItems.KATANA_INTERMEDIA.get());
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result, grid));
        assertEquals(2, ModEnchantments.level(p.level(), result, ModEnchantments.RAIDEN));
        hold(result);
        Gates.data(p).drawn = true;
        Gates.open(p);
        p.hurt(p.damageSources().fall(), 1000f);
        assertEquals(0, Gates.data(p).gate);
        assertFalse(Gates.data(p).drawn);
    }

    @Test
    void resourcesNameTheModAndItsMixin() throws Exception {
        String toml = new String(Talnofen.class.getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        assertTrue(toml.contains("modId = \"talnofen\""));
        String mixins = new String(Talnofen.class.getResourceAsStream("/talnofen.mixins.json").readAllBytes());
        assertTrue(mixins.contains("HumanoidModelMixin"));
        assertTrue(List.of("raiden", "tsukiakari", "zanshin").stream().allMatch(n ->
                Talnofen.class.getResource("/data/talnofen/enchantment/" + n + ".json") != null));
    }

    @Test
    void mixinBlendsTheAnimationPoseIntoThePlayerModelFromTheStartCommand() throws Throwable {
        var out = new java.io.ByteArrayOutputStream();
        var stdin = System.in;
        var stdout = System.out;
        System.setIn(new java.io.ByteArrayInputStream("give talnofen_final\nkey B\nrender\n".getBytes()));
        System.setOut(new java.io.PrintStream(out, true));
        try {
            com.talnofen.example.MixinHost.launch("com.talnofen.example.Launcher", new String[]{"--without", "playeranimator"});
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
        var m = java.util.regex.Pattern.compile("right (\\S+) (\\S+) .*\\n.*weight 1.0: \\[(\\S+), (\\S+),").matcher(out.toString());
        assertTrue(m.find(), out.toString());
        assertEquals(Math.toRadians(Float.parseFloat(m.group(3))), Double.parseDouble(m.group(1)), 0.01);
        assertEquals(Math.toRadians(Float.parseFloat(m.group(4))), Double.parseDouble(m.group(2)), 0.01);
    }
}
