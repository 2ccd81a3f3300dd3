// Stand-in for Minecraft 1.21.1's LivingEntity: health, attributes, effects, equipment; hurt posts the damage and death events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    // Stacks whose attribute modifiers are currently applied, per slot.
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private boolean dead;
    private DamageSource lastDamageSource;
    private InteractionHand usedHand;
    private int useItemRemaining;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public boolean swinging;
    public int swingTime, hurtTime, deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    // Attributes.
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }

    // Health.
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No heal event is posted, unlike NeoForge's heal.
     */
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    // Posts LivingIncomingDamageEvent; honours invulnerability frames (only the excess over the last hit lands
    // while they last), reduces by armor, then dies (LivingDeathEvent) at 0 health.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying() || isRemoved()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        lastDamageSource = source;
        // Only armor and toughness reduce damage here, while Minecraft also applies resistance,
        // protection enchantments and absorption.
        float armor = (float) getAttributeValue(Attributes.ARMOR), tough = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float reduction = Math.min(20f, Math.max(armor / 5f, armor - 4f * dealt / (tough + 8f))) / 25f;
        setHealth(health - dealt * (1f - reduction));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Unlike Minecraft, dying only sets the flag, with no drops and no kill credit.
     */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    // Effects.
    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }
    /**
     * The source is ignored, and no effect events are posted, unlike NeoForge's addEffect.
     */
    public boolean addEffect(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.getEffect());
        if (old == null) { effects.put(inst.getEffect(), new MobEffectInstance(inst)); return true; }
        return old.update(inst);
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return effects; }

    // Equipment (Player overrides the slot access to use its Inventory).
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot s : EquipmentSlot.values()) if (s.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) out.add(getItemBySlot(s));
        return out;
    }
    public void startUsingItem(InteractionHand hand, int ticks) { usedHand = hand; useItemRemaining = ticks; }
    /**
     * This is always the right arm here, whatever the entity's settings.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    // Moves the attribute modifiers of equipment that changed since the last tick (as vanilla does each tick).
    protected void collectEquipmentChanges() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = appliedEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            old.forEachModifier(slot, (a, m) -> getAttribute(a).removeModifier(m.id()));
            now.forEachModifier(slot, (a, m) -> getAttribute(a).addOrUpdateTransientModifier(m));
            appliedEquipment.put(slot, now.copy());
            if (health > getMaxHealth()) setHealth(getMaxHealth());
        }
    }

    // One tick: movement, gravity and drag, equipment modifiers, effect countdown, swing/hurt timers; removed 20 ticks after death.
    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.tick();
        // Gravity and drag as a living entity travels: 0.08 down then 0.98 of the vertical motion; 0.91 of the
        // horizontal motion in the air, 0.546 (block friction 0.6 times 0.91) on the ground.
        Vec3 motion = getDeltaMovement();
        // Gravity and block friction are fixed here, while Minecraft 1.21.1 reads gravity from the
        // gravity attribute and friction from the block underfoot.
        double drag = onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * drag, (motion.y - 0.08) * 0.98, motion.z * drag);
        collectEquipmentChanges();
        // Instant health heals 4 << amplifier in the tick it takes effect, as vanilla's instant effect does.
        effects.values().removeIf(e -> {
            if (e.getEffect() == MobEffects.HEAL) heal(4 << e.getAmplifier());
            return !e.tick();
        });
        if (usedHand != null && --useItemRemaining <= 0) {
            setItemInHand(usedHand, getItemInHand(usedHand).getItem().finishUsingItem(getItemInHand(usedHand), level(), this));
            usedHand = null;
        }
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        if (isDeadOrDying() && ++deathTime >= 20) discard();
    }

    @Override public float getYHeadRot() { return yHeadRot; }
}
