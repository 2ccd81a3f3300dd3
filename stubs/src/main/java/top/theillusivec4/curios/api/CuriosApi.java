// Small replacement for the Curios API entry point, written from the mod's and the launcher's calls: curio slots from data, and a slot's item tag check.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();
    private static List<JsonObject> entityFiles;

    /** Entities that the data gives slot types have a curio inventory (created on first use); other entities have none. */
    public static Optional<CuriosInventory> getCuriosInventory(LivingEntity entity) {
        List<String> slots = slotTypes(entity);
        if (slots.isEmpty()) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new CuriosInventory(e, slots)));
    }

    /** True when the wearer has the slot and the slot's item tag, curios:<slot>, lists the item. */
    public static boolean isStackValid(SlotContext slot, ItemStack stack) {
        return getCuriosInventory(slot.entity()).filter(inventory -> inventory.hasSlot(slot.identifier(), slot.index())).isPresent()
                && tagValues(slot.identifier()).contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }

    /** The slot types that the entity files (data/<namespace>/curios/entities/*.json) give the entity's type, in order. */
    private static List<String> slotTypes(LivingEntity entity) {
        if (entityFiles == null) entityFiles = dataFiles("curios/entities");
        ResourceLocation type = ResourceLocation.parse(entity.getType().toString());
        List<String> slots = new ArrayList<>();
        for (JsonObject file : entityFiles) {
            if (!strings(file.getAsJsonArray("entities")).stream().map(ResourceLocation::parse).toList().contains(type)) continue;
            for (String slot : strings(file.getAsJsonArray("slots"))) if (!slots.contains(slot)) slots.add(slot);
        }
        return slots;
    }

    /** The values of the item tag curios:<slot> (data/curios/tags/item/<slot>.json), from every data pack on the class path. */
    private static List<String> tagValues(String slot) {
        List<String> values = new ArrayList<>();
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/item/" + slot + ".json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    values.addAll(strings(JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }

    /** Every data/<namespace>/<folder>/*.json on the class path, from folders and jars. */
    private static List<JsonObject> dataFiles(String folder) {
        List<JsonObject> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data"))) {
                String root = url.toString();
                if (!root.startsWith("jar:")) {
                    readAll(Path.of(url.toURI()), folder, files);
                    continue;
                }
                try (FileSystem jar = FileSystems.newFileSystem(Path.of(new URI(root.substring(4, root.indexOf("!/")))))) {
                    readAll(jar.getPath("/data"), folder, files);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static void readAll(Path data, String folder, List<JsonObject> files) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
            for (Path namespace : namespaces) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> list = Files.list(dir)) {
                    for (Path file : list.filter(f -> f.toString().endsWith(".json")).sorted().toList())
                        files.add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            }
        }
    }

    private static List<String> strings(Iterable<JsonElement> array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
