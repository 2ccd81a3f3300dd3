// Stand-in for Minecraft 1.21.1's Level: entities, a block map, block entities, weather, time, and recorded sounds/particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level implements BlockGetter {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    // Host: the live state; blocks not in the map are air (stone under the floor).
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    // Host: below this height, blocks not in the map are stone (the world's floor); no floor by default.
    public int floorY = Integer.MIN_VALUE;
    // Host: what was played, spawned or updated, one text line each, for the launcher to print.
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> blockUpdates = new ArrayList<>();
    protected long gameTime;
    protected boolean raining, thundering;
    protected int clearTime, weatherTime;

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public RegistryAccess registryAccess() { return RegistryAccess.GAME; }
    public long getGameTime() { return gameTime; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    // Host: one game tick: time, weather countdown, then every non-player entity ticks (players are ticked by the server).
    public void tick() {
        gameTime++;
        if (clearTime > 0) clearTime--;
        else if (weatherTime > 0 && --weatherTime == 0) raining = thundering = false;
        for (Entity e : new ArrayList<>(entities)) if (!(e instanceof Player) && !e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.getY() < floorY ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir() && pos.getY() >= floorY) blocks.remove(pos); else blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) setBlockEntity(eb.newBlockEntity(pos, state));
        // Only the UPDATE_CLIENTS bit is read, so the game's neighbour-update bit (1) does nothing
        // here and no neighbour reacts.
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // No break sound or particles are recorded here; the game sends a break level event.
        blockUpdates.add("destroy " + state + " at " + pos);
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void blockEntityChanged(BlockPos pos) { blockUpdates.add("changed " + pos); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add("update " + pos + " " + oldState + " -> " + newState + " flags " + flags);
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        blockUpdates.add("comparators " + pos + " " + block);
    }

    // True when no non-air block sits at or above pos in its column.
    public boolean canSeeSky(BlockPos pos) {
        // Any stored block at or above pos hides the sky here, wheat included; the game instead
        // asks whether full sky light reaches pos.
        return blocks.keySet().stream().noneMatch(p -> p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= pos.getY());
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    // True when no block collision box intersects box (entities are not obstacles here).
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB b : getBlockState(pos).getCollisionShape(this, pos).move(x, y, z).toAabbs())
                        if (b.intersects(box)) return false;
                }
        return true;
    }

    // Marches the ray in 1/32-block steps and stops in the first block shape it enters.
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), d = ctx.getTo().subtract(from), prev = from;
        int steps = Math.max(1, (int) Math.ceil(d.length() * 32));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(d.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at);
            BlockState s = getBlockState(pos);
            // OUTLINE and VISUAL treat any non-air block as a full cube here; the game uses each
            // block's own outline or visual shape.
            VoxelShape shape = ctx.block() == ClipContext.Block.COLLIDER ? s.getCollisionShape(this, pos)
                    : s.isAir() ? Shapes.empty() : Shapes.block();
            for (AABB b : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs())
                if (b.contains(at)) return new BlockHitResult(at, face(prev, b, d), pos, false);
            prev = at;
        }
        // A miss gets the face opposite to the game's: a ray heading toward negative x gives WEST
        // here, where the game gives EAST.
        return BlockHitResult.miss(ctx.getTo(), face(from, new AABB(from, from), d.reverse()), BlockPos.containing(ctx.getTo()));
    }

    private static Direction face(Vec3 p, AABB b, Vec3 d) {
        if (p.x < b.minX) return Direction.WEST;
        if (p.x > b.maxX) return Direction.EAST;
        if (p.y < b.minY) return Direction.DOWN;
        if (p.y > b.maxY) return Direction.UP;
        if (p.z < b.minZ) return Direction.NORTH;
        if (p.z > b.maxZ) return Direction.SOUTH;
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        if (ax >= ay && ax >= az) return d.x > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return d.y > 0 ? Direction.DOWN : Direction.UP;
        return d.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // except is ignored and every call is recorded; the game does not send the sound to that
        // player.
        sounds.add(String.format("%s %s at (%.1f, %.1f, %.1f) vol %.2f pitch %.2f", sound.getLocation(), source, x, y, z, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side here; in the game only the client level shows particles, and a
        // server-side call does nothing.
        particles.add(String.format("%s at (%.2f, %.2f, %.2f) v (%.2f, %.2f, %.2f)", particle.getType(), x, y, z, dx, dy, dz));
    }
}
