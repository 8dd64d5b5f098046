/*
 * Carries one JSON object plus a resource location to the client, where the handler passes both to
 * the data pack manager on the client main thread. Encoding compresses the UTF-8 JSON text with
 * zlib deflate before writing it, and decoding inflates and parses it back; the location travels
 * as plain text after it. Decoding does not throw on malformed input: a bad JSON payload becomes
 * an empty object, and a bad location falls back to one built from an empty string.
 */
package org.garleria.space.network.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.garleria.space.util.manger.SpaceModDataPackManger;

/**
 * Sync data pack
 */
public class SyncDataPack {
    private final JsonObject data_json;
    private final ResourceLocation resourceLocation;

    /**
     * Write the Json into package
     *
     * @param json             the json to Write
     * @param resourceLocation the resource Location
     */
    public SyncDataPack(JsonObject json, ResourceLocation resourceLocation) {
        // Round-trips the JSON through its text form so the message holds its own object,
        // unaffected by later changes to the caller's JSON.
        this.data_json = JsonParser.parseString(json.toString()).getAsJsonObject();
        this.resourceLocation = new ResourceLocation(resourceLocation.toString());
    }

    public static void encode(SyncDataPack msg, FriendlyByteBuf buf) {
        // The JSON payload is written first and the location second, and decode must read them in
        // this same order.
        buf.m_130087_(compress(msg.data_json.toString().getBytes(StandardCharsets.UTF_8)));
        // Uses the platform default charset, which matches the default-charset String constructor
        // in decode.
        buf.m_130087_(msg.resourceLocation.toString().getBytes());
    }

    public static SyncDataPack decode(FriendlyByteBuf buf) {
        byte[] json_byte;
        byte[] resourceLocation_byte;
        JsonObject json_object;
        ResourceLocation resourceLocation;

        //read json_object
        {
            json_byte = buf.m_130052_();
            //if illegal object
            try {
                // The catch below turns all of these failures into an empty object: decompress
                // throws a RuntimeException on corrupt or truncated data, and getAsJsonObject
                // throws when the JSON is not an object.
                byte[] json_byte_byte = decompress(json_byte);
                String json_byte_string = new String(json_byte_byte, StandardCharsets.UTF_8);
                json_object = JsonParser.parseString(json_byte_string).getAsJsonObject();
            } catch (Exception e) {
                json_object = new JsonObject();
            }
        }

        //read resource location
        {
            resourceLocation_byte = buf.m_130052_();
            //if illegal object
            try {
                // If the string is not a valid location, the constructor throws and the fallback
                // below is used.
                resourceLocation = new ResourceLocation(new String(resourceLocation_byte));
            } catch (Exception e) {
                resourceLocation = new ResourceLocation("");
            }
        }
        return new SyncDataPack(json_object, resourceLocation);
    }

    public static void handle(SyncDataPack msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the client main thread via execute, but the packet is marked handled right away,
        // before that task runs.
        Minecraft.m_91087_().execute(() -> SpaceModDataPackManger.readJson(msg.data_json, msg.resourceLocation));
        ctx.get().setPacketHandled(true);
    }


    // Compresses the input bytes
    private static byte[] compress(byte[] input) {
        if (input == null || input.length == 0) return new byte[0];
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(input);
        deflater.finish();
        // extra room so small inputs still fit with the zlib header and trailer
        byte[] buffer = new byte[(int) (input.length * 1.125) + 64];
        // A single deflate call fills the buffer sized above, and the result is then trimmed to
        // the bytes actually produced. For example, a 1000-byte input gets a 1189-byte buffer
        // (1125 + 64).
        int compressedSize = deflater.deflate(buffer);
        deflater.end();
        byte[] output = new byte[compressedSize];
        System.arraycopy(buffer, 0, output, 0, compressedSize);
        return output;
    }

    // Decompresses the input bytes
    public static byte[] decompress(byte[] input) {
        if (input == null || input.length == 0) return new byte[0];
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        // Output is drained 1 MB at a time into the stream, so results larger than this buffer are
        // still collected across loop passes.
        byte[] buffer = new byte[1 << 20]; // 1MB
        int decompressedSize = 0;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // truncated data would otherwise loop forever
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Truncated compressed data");
                }
                bos.write(buffer, 0, count);
                decompressedSize += count;
            }
            return bos.toByteArray();
        } catch (DataFormatException | IOException e) {
            // Checked failures are wrapped in an unchecked exception so that decode's generic
            // catch handles them. The end call in finally frees the inflater's native memory on
            // every path.
            throw new RuntimeException("Invalid compressed data", e);
        } finally {
            inflater.end();
        }
    }
}
