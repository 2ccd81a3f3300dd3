/*
 * Routes server-side game events into the mod's power system, whose per-player state is the
 * PowerData returned by Gates.data. Each player tick advances Gates and then Katas, each server
 * tick advances Scheduler, and stopping the server clears it. The combat handlers read and change
 * that shared state: the katana must be drawn before an attack lands, kills with it add charge,
 * incoming damage to a player passes through ordered shields, and a player's death resets gate,
 * peak gate and the drawn flag and tells clients. Tracking, crafting and lightning handlers keep
 * viewers in sync, copy enchantments into crafted results and spare qualifying bearers.
 */
package com.talnofen.power;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/** Ciclo de vida, tick, combate, muerte, crafteo y fulminación en un solo bus. */
@EventBusSubscriber(modid = "talnofen")
public class PowerEvents {

    /**
     * Fires after every player tick on both sides; only the server copy of the player goes on to
     * advance Gates before Katas.
     */
    @SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            Gates.tick(p);
            Katas.tick(p);
        }
    }

    /** Tick global: corre los timers diferidos. */
    @SubscribeEvent
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        // Runs once per server tick, so deferred timers count in server ticks.
        Scheduler.tick();
    }

    /** Los timers no deben sobrevivir al mundo: limpiar al apagar el servidor. */
    @SubscribeEvent
    public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        Scheduler.clear();
    }

    /** Entrega la Guía al primer login del jugador (sobrevive a la muerte). */
    @SubscribeEvent
    public static void onLogin(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        // The flag lives inside the "PlayerPersisted" compound of the player's persistent data, so
        // the guide is handed out once per player rather than once per life.
        net.minecraft.world.entity.player.Player player = event.getEntity();
        net.minecraft.nbt.CompoundTag root = player.getPersistentData();
        // getCompound returns a fresh empty compound when the key is missing, so on a first login
        // getBoolean reads false.
        net.minecraft.nbt.CompoundTag data = root.getCompound("PlayerPersisted");
        if (!data.getBoolean("talnofen_guia")) {
            data.putBoolean("talnofen_guia", true);
            // The compound must be put back into root, because a freshly created empty compound is
            // not attached to root until this put.
            root.put("PlayerPersisted", data);
            net.minecraft.world.item.ItemStack book = new net.minecraft.world.item.ItemStack(com.talnofen.registry.ModItems.GUIA.get());
            // The flag is already set, so if the inventory cannot take the book it is dropped at
            // the player's feet and is not given again.
            if (!player.getInventory().add(book)) player.drop(book, false);
        }
    }

    /** La Talnofen "en su funda" no ataca: hay que desenvainarla con [B] antes de atacar.
     *  Cancela el ataque en el servidor y avisa en la barra de acción. */
    @SubscribeEvent
    public static void onAttack(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        // Only the server decides. On the client the event passes through and the cancelled attack
        // is resolved by the server.
        if (player.level().isClientSide) return;
        if (!(player.getMainHandItem().getItem() instanceof com.talnofen.item.TalnofenKatana)) return;
        // A drawn katana attacks normally. Any other main-hand item returned above without this
        // check.
        if (Gates.data(player).drawn) return;
        event.setCanceled(true);
        player.displayClientMessage(net.minecraft.network.chat.Component
                .literal("Desenvaina primero a Talnofen [B]")
                .withStyle(net.minecraft.ChatFormatting.RED), true);
    }

    /** Al abrirse el rango de tracking, manda el estado vigente del jugador: el evento de
     *  desenvainar se envía una sola vez, y quien entra más tarde se lo perdería. */
    @SubscribeEvent
    public static void onStartTracking(net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking event) {
        // The target is the player who came into view and the entity is the player now watching
        // them, so each piece of state goes to that one viewer only.
        if (event.getTarget() instanceof ServerPlayer target
                && event.getEntity() instanceof ServerPlayer viewer) {
            PowerData d = Gates.data(target);
            if (d.drawn) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(viewer,
                    new com.talnofen.network.DrawPayload(target.getId(), true));
            // Sent only while a gate is open, with the gate as the effect value. This is the same
            // GATE_STATE effect that onDeath sends with zeros.
            if (d.gate > 0) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(viewer,
                    new com.talnofen.network.FxPayload(com.talnofen.network.FxPayload.GATE_STATE,
                            target.getId(), target.position(), target.position(), d.gate, 0, 0));
            // A negative carried value is not sent; zero and above are.
            if (d.carried >= 0) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(viewer,
                    new com.talnofen.network.CarryPayload(target.getId(), d.carried));
        }
    }

    @SubscribeEvent
    public static void onDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        // Player deaths reset power. Deaths of anything else can grant charge to a katana-wielding
        // killer.
        net.minecraft.world.entity.LivingEntity dead = event.getEntity();
        if (dead.level().isClientSide) return;

        // el héroe cae: pierde todo lo ganado y la katana funda
        if (dead instanceof ServerPlayer p) {
            PowerData d = Gates.data(p);
            // Clearing peakGate as well means a death also clears the highest gate reached, not
            // just the current one.
            d.gate = 0; d.peakGate = 0; d.drawn = false;
            com.talnofen.network.FxPayload.on(p, com.talnofen.network.FxPayload.GATE_STATE,
                    0, 0, 0);
            com.talnofen.network.DrawPayload.send(p, false);
            // Returning here means killing another player never adds charge to the killer's
            // katana.
            return;
        }
        // cargas por matar enemigos
        if (event.getSource().getEntity() instanceof net.minecraft.world.entity.player.Player killer) {
            net.minecraft.world.item.ItemStack stack = killer.getMainHandItem();
            if (stack.getItem() instanceof com.talnofen.item.TalnofenKatana katana) {
                // Counts as a boss if the type is in the common bosses tag, or if it is a Wither
                // or Warden even when it is not tagged.
                boolean boss = dead.getType().is(net.neoforged.neoforge.common.Tags.EntityTypes.BOSSES)
                        || dead instanceof net.minecraft.world.entity.boss.wither.WitherBoss
                        || dead instanceof net.minecraft.world.entity.monster.warden.Warden;
                // The bonuses add up: a passive mob gives 1 and an ordinary Enemy gives 2. An
                // Enemy with at least 100 max health that is also a boss gives 1 + 1 + 15 + 50 =
                // 67.
                int amount = 1;
                if (dead instanceof net.minecraft.world.entity.monster.Enemy) amount += 1;
                if (dead.getMaxHealth() >= 100f) amount += 15;
                if (boss) amount += 50;
                // Only for an Avanzada-stage katana killing a boss. The stack is refreshed and
                // marked BOSS_SLAIN before addCharge runs on that same stack.
                if (boss && katana.stage == com.talnofen.item.Stage.AVANZADA) {
                    katana.refresh(stack, killer);
                    stack.set(com.talnofen.registry.ModComponents.BOSS_SLAIN.get(), true);
                }
                katana.addCharge(stack, killer, amount);
                // Zanshin: el arma cura a su portador en cada muerte
                int zanshin = com.talnofen.registry.ModEnchantments.level(
                        killer.level(), stack, com.talnofen.registry.ModEnchantments.ZANSHIN);
                // Heals 2 health per Zanshin level, so level 3 restores 6 health (three hearts) on
                // each qualifying kill.
                if (zanshin > 0) killer.heal(2f * zanshin);
            }
        }
    }

    /**
     * Raiden: 10 % por nivel de probabilidad de rayo en el golpe cuerpo a cuerpo:
     * efecto, sonido de trueno y +2 +2·nivel de daño.
     */
    @SubscribeEvent
    public static void onKatanaHit(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Katas sets this static flag while a kata is dealing its own damage, so those hits never
        // roll Raiden.
        if (Katas.inKata) return; // los golpes de las katas no disparan el rayo
        net.minecraft.world.damagesource.DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer p)) return;
        if (source.getDirectEntity() != p) return; // solo el golpe cuerpo a cuerpo, no nubes ni proyectiles
        net.minecraft.world.item.ItemStack stack = p.getMainHandItem();
        if (!(stack.getItem() instanceof com.talnofen.item.TalnofenKatana)) return;
        int lvl = com.talnofen.registry.ModEnchantments.level(
                p.level(), stack, com.talnofen.registry.ModEnchantments.RAIDEN);
        // nextFloat is in [0, 1), so level 3 procs when the roll is below 0.30, a 30 % chance, and
        // level 10 or higher always procs.
        if (lvl <= 0 || p.getRandom().nextFloat() >= 0.10f * lvl) return;
        net.minecraft.world.entity.LivingEntity target = event.getEntity();
        // The lightning visual goes to clients near the level, positioned on the target.
        com.talnofen.network.FxPayload.near(p.serverLevel(), com.talnofen.network.FxPayload.STRIKE,
                target, target.position(), target.position(), 1.0,
                com.talnofen.network.FxPayload.BLUE, 10);
        p.serverLevel().playSound(null, target.blockPosition(),
                net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT,
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1.3f);
        // Level 3 adds 2 + 6 = 8 to whatever amount the event carries at this point.
        event.setAmount(event.getAmount() + 2f + 2f * lvl);
    }

    /** Escudos: caída durante Tenraku, reflejo, proyectiles anulados y reducción por puerta. */
    @SubscribeEvent
    public static void onIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Only player victims are shielded. The checks run in a fixed order and each one that
        // cancels returns, so one hit is handled by at most one shield.
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        PowerData d = Gates.data(p);
        net.minecraft.world.damagesource.DamageSource source = event.getSource();
        // While Tenraku ticks remain, fall damage is cancelled outright, ahead of every other
        // shield.
        if (d.tenrakuTicks > 0 && source.is(net.minecraft.tags.DamageTypeTags.IS_FALL)) {
            event.setCanceled(true);
            return;
        }
        // Damage that bypasses invulnerability is never mirrored and falls through to the later
        // checks. Anything else is handed to Katas.reflect, with a null attacker when the source
        // is not a living entity, and cancelled.
        if (d.mirrorTicks > 0 && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            net.minecraft.world.entity.Entity attacker = source.getEntity();
            Katas.reflect(p, attacker instanceof net.minecraft.world.entity.LivingEntity l ? l : null,
                    event.getAmount());
            event.setCanceled(true);
            return;
        }
        // From gate 1 up, a projectile hit is cancelled with a spark burst. A hit counts as a
        // projectile if the direct entity is a Projectile or the damage type has the projectile
        // tag.
        if (d.gate >= 1 && (source.getDirectEntity() instanceof net.minecraft.world.entity.projectile.Projectile
                || source.is(net.minecraft.tags.DamageTypeTags.IS_PROJECTILE))) {
            p.serverLevel().sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                    p.getX(), p.getY(1d), p.getZ(), 10, 0.5, 0.5, 0.5, 0.3);
            event.setCanceled(true);
            return;
        }
        // Gates 3 and 4 halve the damage, and gate 5 and up keep 35 %: a 10-point hit becomes 5 or
        // 3.5. Gates 0 to 2 take full damage.
        if (d.gate >= 3) event.setAmount(event.getAmount() * (d.gate >= 5 ? 0.35f : 0.5f));
    }

    /** Al craftear una Talnofen o una pieza Dios, el resultado hereda los encantamientos
     *  de la primera katana o armadura encantada usada como ingrediente. */
    @SubscribeEvent
    public static void onCrafted(net.neoforged.neoforge.event.entity.player.PlayerEvent.ItemCraftedEvent event) {
        net.minecraft.world.item.ItemStack result = event.getCrafting();
        // Only a crafted Talnofen or Dios armor piece inherits enchantments; every other result
        // is left untouched.
        if (!(result.getItem() instanceof com.talnofen.item.TalnofenKatana)
                && !(result.getItem() instanceof com.talnofen.item.DiosArmorItem)) return;
        net.minecraft.world.Container container = event.getInventory();
        // Slots are scanned in container order, so when several enchanted sources are present, the
        // lowest-index one wins.
        for (int i = 0; i < container.getContainerSize(); i++) {
            net.minecraft.world.item.ItemStack in = container.getItem(i);
            // A source is any katana or any item whose class is an ArmorItem.
            boolean source = in.getItem() instanceof com.talnofen.item.TalnofenKatana
                    || in.getItem() instanceof net.minecraft.world.item.ArmorItem;
            if (source && in.isEnchanted()) {
                // The result's enchantments are replaced wholesale by the source's component, not
                // merged with it.
                result.set(net.minecraft.core.component.DataComponents.ENCHANTMENTS,
                        in.getOrDefault(net.minecraft.core.component.DataComponents.ENCHANTMENTS,
                                net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY));
                return;
            }
        }
    }

    /** El rayo no fulmina al portador de la katana desde la etapa Avanzada o con una puerta abierta. */
    @SubscribeEvent
    public static void onLightning(net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            net.minecraft.world.item.ItemStack held = p.getMainHandItem();
            // The stage test compares Stage ordinals, so it depends on Stage's declaration order:
            // Avanzada and every stage declared after it qualify. An open gate qualifies at any
            // stage.
            if (held.getItem() instanceof com.talnofen.item.TalnofenKatana k
                    && (k.stage.ordinal() >= com.talnofen.item.Stage.AVANZADA.ordinal() || Gates.data(p).gate > 0)) {
                event.setCanceled(true);
            }
        }
    }
}
