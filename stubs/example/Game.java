package example;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.battles.raids.RaidType;
import com.pixelmonmod.pixelmon.battles.raids.data.RaidData;
import com.pixelmonmod.pixelmon.blocks.PokeChestBlock;
import com.pixelmonmod.pixelmon.blocks.PokeStopBlock;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokeChestType;
import com.pixelmonmod.pixelmon.blocks.enums.EnumPokechestVisibility;
import com.pixelmonmod.pixelmon.blocks.tileentity.PokeChestTileEntity;
import com.pixelmonmod.pixelmon.blocks.tileentity.PokeStopTileEntity;
import com.pixelmonmod.pixelmon.entities.DenEntity;
import com.telvaria.jmpixelmon.TelvaRia;
import com.telvaria.jmpixelmon.client.TelvaRiaClient;
import com.telvaria.jmpixelmon.client.jm.TelvaRiaJourneyMapPlugin;
import com.telvaria.jmpixelmon.config.ClientConfig;
import com.telvaria.jmpixelmon.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import journeymap.client.api.ClientAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Plays the game's part, as a single player game does (integrated server and client in one
 * process): NeoForge loads the mod once, JourneyMap initializes its plugin, and each Game is a new
 * session with a server, its overworld and a client, whose events it posts the way the game does.
 */
public final class Game {

    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ModContainer CONTAINER = new ModContainer(TelvaRia.MODID);
    /** The map JourneyMap draws, with the markers the mod shows on it. */
    public static final ClientAPI JOURNEYMAP = new ClientAPI();

    static {
        // NeoForge: the mod bus, the common and the client entry points, then the payloads.
        IEventBus modBus = BusBuilder.builder().build();
        new TelvaRia(modBus, CONTAINER);
        new TelvaRiaClient(CONTAINER);
        modBus.post(new RegisterPayloadHandlersEvent());
        // JourneyMap finds the plugin by its annotation and hands it its API.
        new TelvaRiaJourneyMapPlugin().initialize(JOURNEYMAP);
    }

    public final MinecraftServer server = new MinecraftServer();
    /** The world's saved data files, by dimension, kept across a restart. */
    private final Map<ResourceKey<Level>, Map<String, CompoundTag>> files;
    public final ServerLevel overworld;
    public final Minecraft client = Minecraft.getInstance();

    /** A new world. */
    public Game() {
        this(new HashMap<>());
    }

    /** A new session on these files: the previous one stopped, its client logged out, the configs read afresh. */
    private Game(Map<ResourceKey<Level>, Map<String, CompoundTag>> files) {
        this.files = files;
        this.overworld = level(OVERWORLD);
        // Even the first Game posts these, though no session ran before it, so whatever listens
        // for them runs at every start.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        ClientConfig.SPEC.load();
        ServerConfig.SPEC.load();
        client.level = null;
        client.player = null;
        client.connection = null;
    }

    private static ResourceKey<Level> dimension(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    /** A dimension of this server, with its saved data. */
    public ServerLevel level(ResourceKey<Level> dimension) {
        return new ServerLevel(server, dimension, new DimensionDataStorage(files.computeIfAbsent(dimension, k -> new HashMap<>())));
    }

    /** Saves the world and starts the server again on the same files, as a restart does. */
    public Game restart() {
        server.getAllLevels().forEach(l -> l.getDataStorage().save());
        return new Game(files);
    }

    /** Spawns an entity at a position and posts its join event. */
    public <E extends Entity> E spawn(Level level, E entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
        return entity;
    }

    /** Takes an entity out of its level for this reason and posts its leave event. */
    public void despawn(Level level, Entity entity, Entity.RemovalReason reason) {
        entity.remove(reason);
        level.removeEntity(entity);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
    }

    /** Loads a chunk holding these block entities and posts its load event. */
    public LevelChunk loadChunk(Level level, int x, int z, BlockEntity... blockEntities) {
        LevelChunk chunk = new LevelChunk(new ChunkPos(x, z));
        for (BlockEntity be : blockEntities) {
            chunk.setBlockEntity(be);
        }
        level.getChunkSource().add(chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
        return chunk;
    }

    /** A player joins the overworld from a client with or without the mod, and logs in. */
    public ServerPlayer join(boolean clientHasMod, double x, double z) {
        ServerPlayer player = new ServerPlayer(new ServerGamePacketListenerImpl(clientHasMod));
        // Always at height 64 and in the overworld, on both server and client, wherever the game
        // itself would place the player.
        player.setPos(x, 64, z);
        overworld.addFreshEntity(player);
        client.connection = new ClientPacketListener(true);
        client.level = new ClientLevel(OVERWORLD);
        client.player = new LocalPlayer();
        client.player.setPos(x, 64, z);
        client.level.addFreshEntity(client.player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs server and client ticks, the client's queued work between them. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server and client take turns on one thread in this fixed order, where the integrated
            // server runs on a thread of its own.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            client.runTasks();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public static ResourceLocation pixelmon(String path) {
        return ResourceLocation.fromNamespaceAndPath("pixelmon", path);
    }

    /** A Pokémon of this species, with its sprite. */
    public static Pokemon boss(String species) {
        return new Pokemon(new Species("pixelmon." + species), pixelmon("textures/sprites/" + species + ".png"));
    }

    /** A den of this raid type, with a raid of this boss, or empty when the boss is null. */
    public static DenEntity den(ResourceKey<RaidType> type, Pokemon boss, int stars) {
        Holder<RaidType> holder = new Holder.Reference<>(type);
        return new DenEntity(holder, boss == null ? null : new RaidData(holder, boss, stars), false);
    }

    /** A PokéStop of the block with this Pixelmon name. */
    public static PokeStopTileEntity pokestop(BlockPos pos, String block) {
        return new PokeStopTileEntity(pos, new BlockState(new PokeStopBlock(pixelmon(block))));
    }

    /** A Poké Loot chest of the block with this Pixelmon name. */
    public static PokeChestTileEntity chest(BlockPos pos, String block, EnumPokechestVisibility visibility, EnumPokeChestType type) {
        return new PokeChestTileEntity(pos, new BlockState(new PokeChestBlock(pixelmon(block))), visibility, type);
    }
}
