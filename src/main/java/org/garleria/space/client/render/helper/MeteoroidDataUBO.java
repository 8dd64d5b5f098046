/*
 * Fills a uniform buffer with per-meteoroid data for the meteoroid shader. There are 120 slots
 * when GL_MAX_UNIFORM_BLOCK_SIZE is exactly 65536 and 28 otherwise, the same test SpaceShader uses
 * to pick the 64kb or 16kb meteoroid shader. Each slot holds 528 bytes after a 16-byte count
 * header.
 */
package org.garleria.space.client.render.helper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.celestial_body.Meteoroid;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL31;
import org.lwjgl.system.MemoryUtil;

public class MeteoroidDataUBO extends UniformBuffer{

    /**
     * Both this field and the constructor query GL, so the object must be built on a thread with a
     * current GL context.
     */
    private final int MaxCount = GL11.glGetInteger(GL31.GL_MAX_UNIFORM_BLOCK_SIZE) == 65536 ? 120 : 28;
    public MeteoroidDataUBO(int BindingPoint) {
        //陨石    120 * 528
        //总共有 64kb字节大小
        super(BindingPoint, (GL11.glGetInteger(GL31.GL_MAX_UNIFORM_BLOCK_SIZE) == 65536 ? 120 : 28) * 528 + 16);
    }

    public void UpDateCelestialBodyList(List<CelestialBody> CelestialBodyList, double NearCompress, double FarCompress, float PartialTick, Vector3d CameraPos, Quaterniond SpaceRotate) {
        List<Meteoroid> MeteoroidList = new ArrayList<>();
        for(CelestialBody celestialBody : CelestialBodyList) {
            if(celestialBody instanceof Meteoroid meteoroid) {
                MeteoroidList.add(meteoroid);
            }
        }

        if(MeteoroidList.size() > MaxCount) {
            // Meteoroids beyond MaxCount are dropped, keeping input order.
            MeteoroidList = MeteoroidList.subList(0, MaxCount);
        }

        ByteBuffer buffer = MemoryUtil.memCalloc(getSize());
        buffer.putInt(MeteoroidList.size());
        buffer.putInt(0).putInt(0).putInt(0);

        int ListPos = 0;
        for (Meteoroid meteoroid : MeteoroidList) {
            // asFloatBuffer writes from the current position without moving it, so the next line
            // skips the 512 bytes, 128 floats, reserved for the samples before the radius and
            // color.
            buffer.asFloatBuffer().put(meteoroid.getSamples(CameraPos, SpaceRotate));
            buffer.position(buffer.position() + 512);
            buffer.putFloat((float) meteoroid.getRadius());
            buffer.putFloat((float) meteoroid.RGB[0]);
            buffer.putFloat((float) meteoroid.RGB[1]);
            buffer.putFloat((float) meteoroid.RGB[2]);

            // UBOListPos records the meteoroid's slot index in this buffer; meteoroids cut off by
            // MaxCount keep whatever value they had.
            meteoroid.UBOListPos = ListPos;
            ListPos ++;
        }

        for (int i = MeteoroidList.size(); i < MaxCount; i++) {
            for (int i1 = 0; i1 < 99 - 1; i1++) {
                buffer.putFloat(0f);
            }
        }

        buffer.flip();
        update(buffer,false);

    }
}
