// Stand-in for Minecraft 1.21.1's Entity: id, type, level, position/rotation/motion, bounding box, attachments, persistent data.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final CompoundTag persistentData = new CompoundTag();
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, inWater, invisible, shiftKeyDown, removed;
    private String team;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO, fallDistance;
    public int tickCount, invulnerableTime;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Component getName() { return type.getDescription(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }
    public CompoundTag getPersistentData() { return persistentData; }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    // Position, rotation and motion.
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getY(double heightScale) { return position.y + getBbHeight() * heightScale; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 v) { position = v; }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); xo = xOld = x; yo = yOld = y; zo = zOld = z; }
    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z); setYRot(yRot); setXRot(xRot); yRotO = yRot; xRotO = xRot; }
    // Moves by delta; a downward move stops on top of the first block collision box under the feet and sets onGround.
    public void move(MoverType type, Vec3 delta) {
        // Unlike Minecraft's Entity.move, the MoverType is ignored and only downward moves
        // collide, so sideways and upward moves pass through blocks. A move with no vertical part
        // leaves onGround as it was.
        Vec3 to = position.add(delta);
        if (delta.y < 0) {
            double w = getBbWidth() / 2, top = Double.NEGATIVE_INFINITY;
            AABB path = new AABB(to.x - w, to.y, to.z - w, to.x + w, position.y, to.z + w);
            for (int x = (int) Math.floor(path.minX); x < Math.ceil(path.maxX); x++)
                for (int y = (int) Math.floor(path.minY); y < Math.ceil(path.maxY); y++)
                    for (int z = (int) Math.floor(path.minZ); z < Math.ceil(path.maxZ); z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        for (AABB b : level.getBlockState(pos).getCollisionShape(level, pos).move(x, y, z).toAabbs())
                            if (b.intersects(path) && b.maxY <= position.y) top = Math.max(top, b.maxY);
                    }
            onGround = top > Double.NEGATIVE_INFINITY;
            if (onGround) {
                to = new Vec3(to.x, top, to.z);
                deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
            }
        } else if (delta.y > 0) onGround = false;
        setPos(to);
    }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float v) { yRot = v; }
    public void setXRot(float v) { xRot = v; }
    /**
     * Unlike Minecraft's Entity, which returns 0 here, the body yaw is returned.
     */
    public float getYHeadRot() { return yRot; }
    public float getViewYRot(float pt) { return pt == 1f ? yRot : Mth.lerp(pt, yRotO, yRot); }
    public float getViewXRot(float pt) { return pt == 1f ? xRot : Mth.lerp(pt, xRotO, xRot); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public Direction getDirection() {
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[Mth.floor(yRot / 90.0 + 0.5) & 3];
    }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public boolean isInWater() { return inWater; }

    // Size: from the type's dimensions; eyes at 85% of the height.
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    /**
     * Every type uses 85% of its height here, while Minecraft lets a type set its own eye height,
     * such as a standing player's 1.62.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public Vec3 getEyePosition(float pt) { return getPosition(pt).add(0, getEyeHeight(), 0); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }
    public double getRandomX(double scale) { return getX() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ() + getBbWidth() * (2 * random.nextDouble() - 1) * scale; }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    // State flags.
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isInvisible() { return invisible; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    /**
     * Crouching is only the shift flag here, while Minecraft checks for the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }
    // Teams are plain names here; entities on the same team are allies.
    public boolean isAlliedTo(Entity other) { return team != null && team.equals(other.team); }

    // Plain entities ignore damage; LivingEntity overrides.
    public boolean hurt(DamageSource source, float amount) { return false; }

    // One game tick: remembers the last position/rotation, then moves by the motion.
    public void tick() {
        xo = xOld = getX(); yo = yOld = getY(); zo = zOld = getZ();
        yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Unlike Minecraft, where Entity.tick does not apply motion and each subclass moves
        // itself, every entity here moves by its motion in the base tick.
        if (!deltaMovement.equals(Vec3.ZERO)) move(MoverType.SELF, deltaMovement);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + "[" + getName().getString() + " @ " + position + "]";
    }
}
