/*
 * Start command of the README: builds the mod through Host, joins one player, then reads one command
 * per line from standard input and runs it through the mod's own code, printing what changed
 * (messages, sounds, particles, payloads, screens). "help" lists the commands.
 */
package com.talnofen.example;

import com.talnofen.block.KatanaStandBlockEntity;
import com.talnofen.client.AnimLib;
import com.talnofen.client.Animations;
import com.talnofen.client.ClientEvents;
import com.talnofen.client.ClientState;
import com.talnofen.power.Gates;
import com.talnofen.power.PowerData;
import com.talnofen.registry.ModTabs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import org.joml.Matrix4f;

/**
 * Keeps what must last from one command to the next: the Host that holds both sides, the last
 * living entity spawned as the target, the entities already reported and the stand's last printed
 * contents. Commands change the server player and the client player directly, and report then
 * copies the server's side to the client and drains the logs.
 */
public final class Launcher {
    /**
     * Printed on start-up and by run for any command word it does not know, an empty line
     * included, since splitting an empty line gives one empty word.
     */
    static final String HELP = "commands: login | join <name> | as <name> <command> | give <item> [n] | select <0-8> | key <R|V|B|Z|G> [ticks|down|up] | tick [n]"
            + " | spawn <entity> [dx dy dz] | attack | kill | hurt <fall|arrow|lightning|mob> [amount] | weather <clear|rain|thunder>"
            + " | enchant <name> <level> | use | useon | sneak <on|off> | place <block>[[property=value,...]] [radius] | useblock | break"
            + " | blocks | craft <item> | curio | menu <menu slot> | config <key> <value> | configscreen | hud | screen | page <n> | close | render"
            + " | tab | tooltip | state | logout | quit";

    // The commands that act on the server side only, which "as" can run for a joined player (its client is not run here).
    static final List<String> SERVER_COMMANDS = List.of("give", "select", "spawn", "attack", "kill", "hurt", "enchant", "useon",
            "place", "useblock", "break", "blocks", "craft", "curio", "tooltip");

    /**
     * Both sides of the game come from here; "as" swaps its player for a while, so methods that
     * read host.player act on whichever player is current.
     */
    private final Host host;
    /**
     * Set by "spawn" only when the new entity is living, then used as the victim of "attack" and
     * "kill", as the attacker of "hurt arrow" and "hurt mob", and marked in "state".
     */
    private LivingEntity target;
    /**
     * Entities already printed; report prints an entity only when adding it here succeeds, so each
     * one is listed once.
     */
    private final java.util.Set<Entity> seen = new java.util.HashSet<>();
    /**
     * The stand contents printed last, or an empty string when no stand stands in front; report
     * prints the stand again only when this differs.
     */
    private String lastStand = "";

    Launcher(Host host) { this.host = host; }

    /**
     * Runs twice: first under the ordinary class loader, where it only hands its class name and
     * arguments to MixinHost and returns, then again from MixinHost's Loader, where the rest of
     * the method does the work.
     */
    public static void main(String[] args) throws Throwable {
        if (!(Launcher.class.getClassLoader() instanceof MixinHost.Loader)) {
            MixinHost.launch(Launcher.class.getName(), args);
            return;
        }
        // the event bus logs through log4j-api; its simple logger stands in for the host's log4j setup
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // The arguments become the optional mods Host leaves out, so launching with "curios"
        // starts without Curios; the player is always named Dev.
        Launcher l = new Launcher(new Host(List.of(args)).join("Dev"));
        // Seeding with the entities present after joining keeps the first report from listing them
        // as if a command had spawned them.
        l.seen.addAll(l.host.player.serverLevel().entities);
        System.out.println("talnofen launcher: player Dev joined. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at end of input or at a line reading "quit" once trimmed; the server is stopped in
        // either case.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line);
            try {
                // Words are split on any run of whitespace, so extra spaces between arguments
                // change nothing.
                l.run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Runs after a failed command too, so what the command changed before it threw is
            // still shown and cleared.
            l.report();
        }
        l.host.server.stop();
    }

    /**
     * Reads arguments by position with no count check; a command given too few words throws, and
     * main prints that as an error.
     */
    void run(String[] a) {
        // Taken once per call, so in the nested call made by "as" it is the joined player rather
        // than Dev.
        var p = host.player;
        ServerLevel level = p.serverLevel();
        switch (a[0]) {
            case "login" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
            case "join" -> { // a second player comes near; each starts watching the other. Its client is not run here
                var other = host.server.addPlayer(a[1]);
                // The second player gets a connection with no client of its own, since only Dev's
                // client is run.
                NetworkRegistry.connect(other, null);
                NetworkRegistry.setLocal(host.mc.player);
                var remote = new net.minecraft.client.player.RemotePlayer(host.mc.level, a[1]); // as Dev's client holds it
                // Sharing the server player's id is what lets report match this client copy to its
                // server entity and copy its position and held items.
                remote.setId(other.getId());
                host.mc.level.addFreshEntity(remote);
                // Posted in both directions, since each player watching the other is two separate
                // tracking starts.
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, p));
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, other));
            }
            case "as" -> { // runs a command on the server as the joined player
                var self = host.player;
                // Looks the player up by its shown name; a name that no joined player has leaves
                // null and leads to the usage line.
                host.player = host.server.getPlayers().stream().filter(o -> o.getName().getString().equals(a[1])).findFirst().orElse(null);
                try {
                    // "as" is not in SERVER_COMMANDS, so it cannot nest, and commands that drive
                    // the client are refused.
                    if (host.player == null || a.length < 3 || !SERVER_COMMANDS.contains(a[2]))
                        System.out.println("usage: as <joined player> <" + String.join("|", SERVER_COMMANDS) + ">");
                    else run(Arrays.copyOfRange(a, 2, a.length));
                } finally {
                    // Restored in finally so a command that throws still leaves Dev as the current
                    // player.
                    host.player = self;
                }
            }
            case "give" -> {
                var item = entry(BuiltInRegistries.ITEM, a[1], "give <item> [n]");
                if (item == null) return;
                // The count defaults to 1; "give stone 64" holds a stack of 64.
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                // The item held before goes into the inventory first, so giving replaces the hand
                // without losing what it held.
                if (!p.getMainHandItem().isEmpty()) p.getInventory().add(p.getMainHandItem());
                p.setItemInHand(InteractionHand.MAIN_HAND, stack);
            }
            // Only the server inventory changes here; report copies the selected slot to the
            // client.
            case "select" -> p.getInventory().selected = Integer.parseInt(a[1]);
            // With no third word the key is held for one tick and then released.
            case "key" -> press(a[1], a.length < 3 ? "1" : a[2]);
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "spawn" -> {
                // Any name other than the three listed spawns a zombie.
                Entity e = switch (a[1]) {
                    case "wither" -> EntityType.WITHER.create(level);
                    case "warden" -> EntityType.WARDEN.create(level);
                    case "wolf" -> EntityType.WOLF.create(level);
                    default -> EntityType.ZOMBIE.create(level);
                };
                // Without an explicit offset the entity lands two blocks ahead in the facing
                // direction: facing east gives steps (1, 0) and an offset of (2, 0, 0).
                Vec3 offset = a.length > 4 ? new Vec3(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]))
                        : new Vec3(p.getDirection().getStepX() * 2, 0, p.getDirection().getStepZ() * 2);
                e.moveTo(p.position().add(offset));
                level.addFreshEntity(e);
                if (e instanceof LivingEntity l) target = l;
            }
            case "attack" -> p.attack(target);
            case "kill" -> target.hurt(p.damageSources().playerAttack(p), 10000f);
            case "hurt" -> hurt(a[1], a.length > 2 ? Float.parseFloat(a[2]) : 4f);
            // "clear" turns rain and thunder off, "rain" turns rain on and "thunder" turns both
            // on; any other word acts as "rain". The 6000 ticks apply to all of them.
            case "weather" -> level.setWeatherParameters(0, 6000, !a[1].equals("clear"), a[1].equals("thunder"));
            case "enchant" -> {
                var enchantments = level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT);
                // The name is first checked through entry, which prints the known enchantments
                // when it is unknown; only then is the holder looked up and the level parsed from
                // the third word.
                if (entry(enchantments, a[1], "enchant <name> <level>") != null) p.getMainHandItem().enchant(enchantments.getHolder(
                        net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENCHANTMENT, id(a[1]))).orElseThrow(),
                        Integer.parseInt(a[2]));
            }
            // The held item is used on the server first, then on the client with a copy of the
            // server's resulting hand, so the client starts from what the server's use left.
            case "use" -> {
                var menu = p.containerMenu;
                p.getMainHandItem().use(level, p, InteractionHand.MAIN_HAND);
                var client = host.mc.player;
                client.setItemInHand(InteractionHand.MAIN_HAND, p.getMainHandItem().copy());
                client.getMainHandItem().use(host.mc.level, client, InteractionHand.MAIN_HAND);
                // Comparing with the menu open before the use mirrors only a menu that this use
                // opened.
                if (p.containerMenu != menu && p.containerMenu != null) openOnClient(p.containerMenu.getType());
            }
            // Prints the interaction result of using the held item on the top face of the block in
            // front.
            case "useon" -> System.out.println(p.getMainHandItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND,
                    hit())));
            case "place" -> {
                // The bracketed part is cut off for the registry lookup and read afterwards by
                // withProperties.
                var block = entry(BuiltInRegistries.BLOCK, a[1].replaceAll("\\[.*", ""), "place <block>[[property=value,...]] [radius]");
                if (block == null) return;
                // The placement state is asked for as if the player clicked the top of the block
                // in front, so facing and similar properties follow the player.
                BlockState state = withProperties(block.getStateForPlacement(new BlockPlaceContext(
                        new UseOnContext(p, InteractionHand.MAIN_HAND, hit()))), a[1]);
                if (state == null) return;
                // Radius 0 places one block; radius 1 fills the 3 by 3 square around the block in
                // front.
                int r = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                for (BlockPos pos : around(r)) {
                    level.setBlock(pos, state, Block.UPDATE_ALL);
                    // A block with a block entity gets a fresh one at each position, as setBlock
                    // alone does not add it here.
                    if (state.getBlock() instanceof EntityBlock eb) level.setBlockEntity(eb.newBlockEntity(pos, state));
                }
            }
            case "useblock" -> {
                BlockHitResult hit = hit();
                BlockState state = level.getBlockState(front());
                // Using the held item comes first; only when that does not consume the action is
                // the block used with an empty hand, which is the order the game follows on a
                // right click.
                var r = state.useItemOn(p.getMainHandItem(), level, p, InteractionHand.MAIN_HAND, hit);
                System.out.println(r.consumesAction() ? r : state.useWithoutItem(level, p, hit));
            }
            case "break" -> level.destroyBlock(front(), true, p); // as a player breaks it: its loot drops, then its contents
            // Lists the non-air blocks of the 5 by 5 square around the block in front, adding the
            // comparator output of those that have one.
            case "blocks" -> around(2).stream().filter(pos -> !level.getBlockState(pos).isAir()).forEach(pos -> {
                BlockState state = level.getBlockState(pos);
                System.out.println("  " + pos + " " + state
                        + (state.hasAnalogOutputSignal() ? " comparator " + state.getAnalogOutputSignal(level, pos) : ""));
            });
            case "craft" -> {
                var item = entry(BuiltInRegistries.ITEM, a[1], "craft <item>");
                if (item != null) Crafting.craft(host, p, item);
            }
            case "curio" -> { // wears the held item in the back slot, as Curios allows it
                var back = new top.theillusivec4.curios.api.SlotContext("back", p, 0);
                if (!net.neoforged.fml.ModList.get().isLoaded("curios")) System.out.println("curios is left out: no curio slots");
                else if (!top.theillusivec4.curios.api.CuriosApi.isStackValid(back, p.getMainHandItem()))
                    System.out.println("Curios refuses " + p.getMainHandItem() + " (no back slot, or not in the curios:back item tag)");
                else {
                    // The held stack is put in back slot 0 and printed before the hand is emptied,
                    // so the line names what was worn.
                    top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p).orElseThrow()
                            .setEquippedCurio("back", 0, p.getMainHandItem());
                    System.out.println("back slot: " + p.getMainHandItem());
                    p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                }
            }
            case "menu" -> {
                var menu = p.containerMenu;
                // Without a slot number, -1 fails the range check and the usage line shows the
                // valid range.
                int slot = a.length > 1 ? Integer.parseInt(a[1]) : -1;
                if (menu == null || slot < 0 || slot >= menu.slots.size()) {
                    System.out.println("usage: menu <slot> shift-clicks a slot of the open menu" + (menu == null ? " (none open)" : ", 0-" + (menu.slots.size() - 1)));
                    return;
                }
                // quickMoveStack is the shift-click move; its returned stack is printed.
                System.out.println("moved " + menu.quickMoveStack(p, slot));
                var client = host.mc.player.containerMenu; // the server sends the changed slots to the client's menu
                // The slots are copied only when the client's open menu carries the same container
                // id, which openOnClient gives it.
                if (client != null && client.containerId == menu.containerId)
                    for (int i = 0; i < menu.slots.size(); i++) client.getSlot(i).set(menu.getSlot(i).getItem().copy());
            }
            case "config" -> config(a[1], a[2]);
            // Throws when the mod registered no config screen factory, and main prints that error.
            case "configscreen" -> host.mc.setScreen(host.container.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow().createScreen(host.container, null));
            case "close" -> { // Escape: the client's screen closes, and the server's open menu with it
                host.mc.setScreen(null);
                host.mc.player.closeContainer();
                p.closeContainer();
            }
            case "hud" -> draw(true);
            case "screen" -> draw(false);
            case "page" -> { // presses Page Up back to the first page, then Page Down to page n, as a reader turns the book
                if (!(host.mc.screen instanceof net.minecraft.client.gui.screens.inventory.BookViewScreen book)) {
                    System.out.println("usage: page <n> turns the open book (no book open)");
                    return;
                }
                // Pressing Page Up one fewer times than the book has pages reaches the first page
                // from wherever it was.
                for (int i = 1; i < book.getBook().getPageCount(); i++) book.keyPressed(org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_UP, 0, 0);
                // Pages count from 1: "page 3" presses Page Down twice from the first page.
                for (int i = 1; i < Integer.parseInt(a[1]); i++) book.keyPressed(org.lwjgl.glfw.GLFW.GLFW_KEY_PAGE_DOWN, 0, 0);
            }
            case "sneak" -> {
                // Any word other than "on" turns sneaking off; both sides are set because the
                // server does not pass this to the client here.
                p.setShiftKeyDown(a[1].equals("on"));
                host.mc.player.setShiftKeyDown(a[1].equals("on"));
            }
            case "logout" -> { // the client leaves the world: the host fires these as it does
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut(host.mc.player));
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(host.mc.level));
            }
            case "tab" -> {
                var tab = ModTabs.TALNOFEN_TAB.get();
                // The contents are built before they are read, as the creative tab shows them.
                tab.buildContents(null);
                tab.getDisplayItems().forEach(s -> System.out.println("  " + s.getHoverName().getString()));
            }
            // Prints each tooltip line of the held item as plain text.
            case "tooltip" -> p.getMainHandItem().getTooltipLines(null, p, TooltipFlag.NORMAL)
                    .forEach(c -> System.out.println("  " + c.getString()));
            case "state" -> state();
            case "render" -> render();
            default -> System.out.println(HELP);
        }
    }

    /** Builds the client's menu from the data the server wrote on opening it, and opens its screen. */
    private void openOnClient(net.minecraft.world.inventory.MenuType<?> type) {
        // Built with the server menu's container id so that "menu" can pair the two menus later.
        var client = host.mc.player;
        // Menus whose constructor is an IContainerFactory also get the extra data the server wrote
        // on opening; others get only the id and the inventory.
        client.containerMenu = type.constructor() instanceof net.neoforged.neoforge.network.IContainerFactory<?> f
                ? f.create(host.player.containerMenu.containerId, client.getInventory(), host.player.lastMenuData)
                : type.create(host.player.containerMenu.containerId, client.getInventory());
        net.minecraft.client.gui.screens.MenuScreens.open(type, client.containerMenu, client.getInventory(), host.player.lastMenuTitle);
    }

    /** The state with the properties given in brackets after the block's name set (wheat[age=7]), or null after a usage line. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState withProperties(BlockState state, String name) {
        // A name with no brackets leaves the placement state as it is.
        if (!name.contains("[")) return state;
        // Reads between the first "[" and the last "]"; "wheat[age=7]" gives the single pair
        // "age=7".
        for (String pair : name.substring(name.indexOf('[') + 1, name.lastIndexOf(']')).split(",")) {
            // Splits at the first "=" only; a pair with no "=" keeps one part, which then serves
            // as both the name and the value.
            String[] kv = pair.split("=", 2);
            var property = state.getBlock().getStateDefinition().getProperties().stream().filter(pr -> pr.getName().equals(kv[0])).findFirst();
            // Values are matched by their text ignoring case, so "facing=NORTH" matches north.
            var value = property.flatMap(pr -> pr.getPossibleValues().stream().map(v -> (Comparable) v)
                    .filter(v -> v.toString().equalsIgnoreCase(kv[kv.length - 1])).findFirst());
            // An unknown property or value prints every property of the block with its possible
            // values, and null tells the caller to place nothing.
            if (value.isEmpty()) {
                System.out.println("usage: place <block>[property=value] with " + state.getBlock().getStateDefinition().getProperties()
                        .stream().map(pr -> pr.getName() + "=" + pr.getPossibleValues()).toList());
                return null;
            }
            state = state.setValue((net.minecraft.world.level.block.state.properties.Property) property.get(), value.get());
        }
        return state;
    }

    /** The block in front: three blocks ahead of the player's feet in the way it faces, one up. */
    private BlockPos front() {
        // A player standing at (0, 0, 0) facing north gets (0, 1, -3).
        return host.player.blockPosition().above().relative(host.player.getDirection(), 3);
    }

    /** The square of blocks within r of the block in front, at its height. */
    private List<BlockPos> around(int r) {
        // Holds (2r + 1) squared positions: 1 for r = 0 and 25 for r = 2.
        List<BlockPos> out = new java.util.ArrayList<>();
        BlockPos front = front();
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) out.add(front.offset(dx, 0, dz));
        return out;
    }

    /** A click on the top face of the block in front of the player. */
    private BlockHitResult hit() {
        BlockPos front = front();
        // Aims at the centre of the block in front, on its top face, from outside the block.
        return new BlockHitResult(Vec3.atCenterOf(front), Direction.UP, front, false);
    }

    /** Holds a mapped key down for the given client ticks, then releases it; "down" and "up" do one half each. */
    void press(String key, String how) {
        KeyMapping k = switch (key.toUpperCase()) {
            case "R" -> ClientEvents.USE_KATA;
            case "V" -> ClientEvents.NEXT_KATA;
            case "B" -> ClientEvents.SHEATH;
            case "Z" -> ClientEvents.QUICK_DRAW;
            case "G" -> ClientEvents.GATE;
            default -> throw new IllegalArgumentException("keys: R V B Z G");
        };
        // "up" skips the press, so it only releases a key left down by an earlier "down".
        if (!how.equals("up")) {
            k.setDown(true);
            // click records a press as well as holding the key down, so a handler that counts
            // clicks sees one even when held for a single tick.
            k.click();
            tick(how.equals("down") ? 1 : Integer.parseInt(how));
        }
        // "down" leaves the key held, for a later "up" or further "tick" commands.
        if (how.equals("down")) return;
        k.setDown(false);
        tick(1);
    }

    /**
     * Each tick runs the server first, then the client between its Pre and Post tick events, so
     * the client's level, blocks and player see what the server did in the same tick.
     */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            host.server.tickServer();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            host.mc.level.tick();
            animateBlocks();
            host.mc.player.tick();
            // The playerAnimator data is ticked only when that mod is loaded; the procedural poses
            // need no tick here.
            if (AnimLib.isLoaded()) PlayerAnimationAccess.getPlayerAssociatedData(host.mc.player).tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** The client's copy of the blocks near the player (as the server's updates bring it) and their ambient effects. */
    private void animateBlocks() {
        var client = host.mc.level;
        var server = host.player.serverLevel();
        // Cleared first so that blocks the server broke, or that are now out of range, vanish from
        // the client copy.
        client.blocks.clear();
        client.blockEntities.clear();
        for (var block : server.blocks.entrySet()) {
            BlockPos pos = block.getKey();
            BlockState state = block.getValue();
            // Only blocks whose centre is within 16 blocks of the client player are copied.
            if (Vec3.atCenterOf(pos).distanceTo(host.mc.player.position()) > 16) continue;
            client.blocks.put(pos, state);
            var from = server.getBlockEntity(pos);
            // The client's block entity is a new one loaded from the server's update tag, as a
            // block update would bring it.
            if (from != null && state.getBlock() instanceof EntityBlock eb) {
                var be = eb.newBlockEntity(pos, state);
                be.loadWithComponents(from.getUpdateTag(client.registryAccess()), client.registryAccess());
                client.setBlockEntity(be);
            }
            // animateTick is where blocks emit their ambient particles and sounds, on the client
            // level.
            state.getBlock().animateTick(state, client, pos, client.random);
        }
    }

    void hurt(String kind, float amount) {
        var p = host.player;
        var sources = p.damageSources();
        // The lightning event is posted first; when a listener cancels it the player takes no
        // damage at all.
        if (kind.equals("lightning")) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(p.serverLevel());
            if (NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(p, bolt)).isCanceled()) {
                System.out.println("lightning spared the player");
                return;
            }
        }
        DamageSource source = switch (kind) {
            case "fall" -> sources.fall();
            case "arrow" -> sources.arrow(null, target);
            case "lightning" -> sources.lightningBolt();
            // "mob" and any unlisted kind become an attack by the target.
            default -> sources.mobAttack(target);
        };
        p.hurt(source, amount);
    }

    void config(String key, String value) {
        // The key is searched in every config of the mod container; the first one that has it is
        // changed.
        for (var config : host.container.getConfigs()) {
            ModConfigSpec.ConfigValue<?> v = config.getSpec().getValue(key);
            if (v == null) continue;
            Object old = v.get();
            // Booleans accept true or false and enums their constant names; for any other type the
            // list is empty.
            List<String> words = old instanceof Boolean ? List.of("true", "false") : old instanceof Enum<?> e
                    ? Arrays.stream(e.getDeclaringClass().getEnumConstants()).map(Enum::name).toList() : List.of();
            // Doubles must match the pattern: "-0.5" and "3" pass, ".5" and "1e3" do not. A
            // setting that is neither a Double, a Boolean nor an enum matches nothing, so only the
            // usage line is printed for it.
            if (old instanceof Double ? !value.matches("-?\\d+(\\.\\d+)?") : !words.contains(value)) {
                System.out.println("usage: config " + key + " " + (words.isEmpty() ? "<number>" : String.join("|", words)));
                return;
            }
            @SuppressWarnings("unchecked") var any = (ModConfigSpec.ConfigValue<Object>) v;
            any.set(old instanceof Boolean ? (Object) Boolean.parseBoolean(value)
                    : old instanceof Double ? (Object) Double.parseDouble(value)
                    : Enum.valueOf(((Enum<?>) old).getDeclaringClass().asSubclass(Enum.class), value));
            // Reads the value again after setting it, so the line shows what the config holds now.
            System.out.println(key + ": " + old + " -> " + v.get());
            return;
        }
        // Reached only when no config has the key.
        System.out.println("no config " + key);
    }

    void draw(boolean hud) {
        // GuiGraphics collects what is drawn into its drawn list, printed below.
        GuiGraphics g = new GuiGraphics(host.mc.guiWidth, host.mc.guiHeight);
        // A screen is drawn as with the mouse at (0, 0) and no partial tick.
        if (hud) host.mc.gui.render(g, host.mc.getTimer());
        else if (host.mc.screen != null) host.mc.screen.render(g, 0, 0, 0f);
        else System.out.println("no screen open");
        g.drawn.forEach(s -> System.out.println("  " + s));
    }

    /** Draws one frame as the host does: level stages, the player and its layers, the stand, the hand, camera and fog. */
    void render() {
        var mc = host.mc;
        var p = mc.player;
        Camera camera = new Camera();
        // The camera sits at the player's eyes, looking with the player's yaw and pitch.
        camera.setup(p.getEyePosition(), p.getYRot(), p.getXRot());
        // Every stage is posted in order with identity matrices.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, mc.getTimer(), camera, new Matrix4f(), new Matrix4f(), new PoseStack()));
        print("drawn", MultiBufferSource.BufferSource.DRAWN); // the level stages' batches, flushed before the players
        var buffers = MultiBufferSource.immediate(null);
        // Packed light with block and sky light both at 15, so every part is drawn fully lit.
        int light = 0xF000F0;
        for (var other : mc.level.players()) {
            if (other == p) continue;
            // Other players are drawn relative to the local player, who stays at the origin.
            Vec3 at = other.position().subtract(p.position());
            mc.getEntityRenderDispatcher().render(other, at.x, at.y, at.z, other.getYRot(), 0, new PoseStack(), buffers, light);
            // Each other player's batch is ended and printed on its own, so its lines are labelled
            // with that player's name.
            buffers.endBatch();
            print("drawn for " + other.getName().getString(), MultiBufferSource.BufferSource.DRAWN);
        }
        mc.getEntityRenderDispatcher().render(p, 0, 0, 0, p.getYRot(), 0, new PoseStack(), buffers, light);
        // The stand renderer draws only when the block entity in front is a katana stand.
        if (host.player.serverLevel().getBlockEntity(front()) instanceof KatanaStandBlockEntity be)
            BlockEntityRenderers.create(com.talnofen.registry.ModBlocks.KATANA_STAND_ENTITY.get()).render(be, 0, new PoseStack(), buffers, light, 0);
        var hand = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), buffers, light, 0, 0, 0, p.getMainHandItem());
        // A cancelled hand event means a listener took over drawing the first-person hand.
        System.out.println("hand drawn by the mod: " + NeoForge.EVENT_BUS.post(hand).isCanceled());
        // Read after the player was drawn, since drawing is what runs the model's setupAnim.
        var arms = ((net.minecraft.client.renderer.entity.player.PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(p)).getModel();
        System.out.printf("model arms after setupAnim: right %.2f %.2f %.2f  left %.2f %.2f %.2f%n", arms.rightArm.xRot,
                arms.rightArm.yRot, arms.rightArm.zRot, arms.leftArm.xRot, arms.leftArm.yRot, arms.leftArm.zRot);
        if (AnimLib.isLoaded()) System.out.println("playerAnimator right arm: "
                + PlayerAnimationAccess.getPlayerAssociatedData(p).get3DTransform("rightArm", 0));
        else {
            Animations.Sample s = Animations.sample(p, p.tickCount);
            float[] channels = new float[16];
            // The sixteen channels stay zero when there is no sample, and the weight is then
            // printed as 0.
            for (int i = 0; s != null && i < channels.length; i++) channels[i] = s.pose().get(i);
            System.out.println("procedural pose weight " + (s == null ? 0 : s.weight()) + ": " + Arrays.toString(channels));
        }
        buffers.endBatch();
        // The event starts from the player's yaw and pitch with no roll; the printed values show
        // what listeners changed.
        var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 0, p.getYRot(), p.getXRot(), 0));
        // The fog starts at (0.6, 0.7, 1.0), so printed values that differ come from listeners.
        var fog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 0, 0.6f, 0.7f, 1f));
        System.out.printf("camera yaw %.2f pitch %.2f roll %.2f  fog %.3f %.3f %.3f%n", angles.getYaw(), angles.getPitch(),
                angles.getRoll(), fog.getRed(), fog.getGreen(), fog.getBlue());
        print("drawn", MultiBufferSource.BufferSource.DRAWN);
    }

    void state() {
        var p = host.player;
        // Power state as the server holds it; the ClientState line below gives the client's view
        // for comparison.
        PowerData d = Gates.data(p);
        System.out.printf("%s  health %.1f/%.1f  food %d  effects %s  rain %b thunder %b%n", p, p.getHealth(), p.getMaxHealth(),
                p.getFoodData().getFoodLevel(), p.getActiveEffects(), p.level().isRaining(), p.level().isThundering());
        System.out.printf("attack %.2f  speed %.3f  armor %.1f%n", p.getAttributeValue(
                net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), p.getAttributeValue(
                net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED), p.getAttributeValue(
                net.minecraft.world.entity.ai.attributes.Attributes.ARMOR));
        System.out.println("hand " + p.getMainHandItem() + " " + p.getMainHandItem().getComponents());
        // Only non-empty inventory slots are listed.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++)
            if (!p.getInventory().getItem(i).isEmpty()) System.out.println("  slot " + i + ": " + p.getInventory().getItem(i));
        System.out.println("power gate " + d.gate + " kata " + d.kata + " drawn " + d.drawn + " cooldowns "
                + Arrays.toString(d.cooldowns) + " exhaustion " + d.exhaustion);
        System.out.println("client gate " + ClientState.gate + " kata " + ClientState.kata + " cooldown "
                + ClientState.cooldown + " hold " + ClientState.hold + " gate5Left " + ClientState.gate5Left);
        // Lists every living entity except the player, marking the current target.
        for (Entity e : p.serverLevel().entities)
            if (e instanceof LivingEntity l && e != p) System.out.printf("%s health %.1f%s%n", e, l.getHealth(), e == target ? " (target)" : "");
    }

    /** Prints and clears what the last command made the game say, play and send. */
    void report() {
        // The client inventory and selected slot are overwritten from the server's each time, so
        // client code sees what server commands changed.
        var inv = host.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) host.mc.player.getInventory().setItem(i, inv.getItem(i).copy());
        host.mc.player.getInventory().selected = inv.selected;
        // Each client-side player is paired with the server entity of the same id; one with no
        // server player behind it is skipped.
        for (var client : host.mc.level.players()) { // what the server sends the client of each player it tracks
            if (!(host.server.overworld().getEntity(client.getId()) instanceof net.minecraft.world.entity.player.Player server)) continue;
            // The local player's position stays the client's own; only other players are moved to
            // their server position and given copies of their held items.
            if (client != host.mc.player) {
                client.moveTo(server.getX(), server.getY(), server.getZ(), server.getYRot(), server.getXRot());
                for (InteractionHand hand : InteractionHand.values()) client.setItemInHand(hand, server.getItemInHand(hand).copy());
            }
            if (net.neoforged.fml.ModList.get().isLoaded("curios")) {
                var from = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(server).orElseThrow();
                var to = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(client).orElseThrow();
                // All curios are cleared and then copied again, so an item taken off on the server
                // also disappears on the client; this includes the local player.
                to.findCurios(s -> true).forEach(r -> to.setEquippedCurio(r.slotContext().identifier(), r.slotContext().index(), ItemStack.EMPTY));
                from.findCurios(s -> true).forEach(r -> to.setEquippedCurio(r.slotContext().identifier(), r.slotContext().index(), r.stack().copy()));
            }
        }
        print("message", host.player.messages);
        print("sound", host.player.serverLevel().sounds);
        print("particles", host.player.serverLevel().particles);
        count("client particles", host.mc.level.particles);
        // Of the block updates only the destroy lines are kept, and they are counted rather than
        // printed one by one.
        host.player.serverLevel().blockUpdates.removeIf(u -> !u.startsWith("destroy "));
        count("blocks", host.player.serverLevel().blockUpdates);
        print("packet", NetworkRegistry.LOG);
        for (Entity e : host.player.serverLevel().entities)
            if (seen.add(e)) System.out.println("  entity: " + e + (e instanceof ItemEntity i ? " " + i.getItem() : ""));
        // The stand is the block entity in front; when there is none, the empty string is compared
        // as usual.
        String stand = host.player.serverLevel().getBlockEntity(front()) instanceof KatanaStandBlockEntity be ? be.getItems().toString() : "";
        if (!stand.equals(lastStand)) System.out.println("  stand: " + (lastStand = stand));
    }

    private static void print(String what, List<?> lines) {
        // Clearing after printing makes each report show only what came since the last one.
        lines.forEach(l -> System.out.println("  " + what + ": " + l));
        lines.clear();
    }

    /** As print, one line that counts the lines by what they say before " at ". */
    private static void count(String what, List<String> lines) {
        // "destroy stone at (1, 2, 3)" and "destroy stone at (1, 2, 4)" give {destroy stone=2}; a
        // TreeMap keeps the groups sorted.
        var counts = lines.stream().collect(java.util.stream.Collectors.groupingBy(l -> l.substring(0, l.indexOf(" at ")),
                java.util.TreeMap::new, java.util.stream.Collectors.counting()));
        if (!counts.isEmpty()) System.out.println("  " + what + ": " + counts);
        lines.clear();
    }

    /** The registry's entry with that name, or null after a usage line that lists the names it knows. */
    private static <T> T entry(net.minecraft.core.Registry<T> registry, String name, String usage) {
        // Names resolve through id, so a bare name means this mod's entry.
        if (registry.containsKey(id(name))) return registry.get(id(name));
        // The mod's own names are shown without their namespace, which is the form they are typed
        // in; other names keep it.
        System.out.println("usage: " + usage + "; known: " + registry.keySet().stream().map(k -> k.getNamespace()
                .equals(com.talnofen.Talnofen.MODID) ? k.getPath() : k.toString()).sorted().toList());
        return null;
    }

    private static ResourceLocation id(String name) {
        // "katana" becomes an id in the mod's namespace through Talnofen.id, while
        // "minecraft:stone" is parsed as given, so other namespaces must be typed out.
        return name.contains(":") ? ResourceLocation.parse(name) : com.talnofen.Talnofen.id(name);
    }
}
