package org.garleria.space.client.render.helper;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;
import org.lwjgl.system.MemoryUtil;

/**
 * An OpenGL uniform buffer of a fixed size, bound to one binding point; shaders with a uniform block of the given name
 * read it there.
 */
public class UniformBuffer {
    private final int BindingPoint;
    private final int Size;
    private final int BufferID;

    public UniformBuffer(int BindingPoint, int Size) {
        this.BindingPoint = BindingPoint;
        this.Size = Size;
        // Size bytes are allocated once, with no data. update writes from offset 0 and never
        // resizes, so one upload must not exceed Size.
        this.BufferID = GL15.glGenBuffers();
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, BufferID);
        GL15.glBufferData(GL31.GL_UNIFORM_BUFFER, Size, GL15.GL_DYNAMIC_DRAW);
        // Unbinding the generic target leaves later buffer calls alone. The binding point set
        // below keeps its own reference to the buffer.
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, 0);
        GL30.glBindBufferBase(GL31.GL_UNIFORM_BUFFER, BindingPoint, BufferID);
    }

    public int getSize() {
        return Size;
    }

    /**
     * Uploads the buffer from its position to its limit; unless keep is set, the buffer's native memory is freed
     * afterwards.
     */
    public void update(ByteBuffer data, boolean keep) {
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, BufferID);
        GL15.glBufferSubData(GL31.GL_UNIFORM_BUFFER, 0, data);
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, 0);
        // memFree suits only memory from MemoryUtil; pass keep for any other buffer or one that is
        // used again.
        if (!keep) MemoryUtil.memFree(data);
    }

    /**
     * Points the program's uniform block of that name at this buffer; a program without such a block is left alone.
     */
    public void bindToShader(int ProgramID, String BlockName) {
        // Ids that no longer name a program are skipped before GL is asked for a block index.
        if (!GL20.glIsProgram(ProgramID)) return;
        int index = GL31.glGetUniformBlockIndex(ProgramID, BlockName);
        if (index != GL31.GL_INVALID_INDEX) {
            GL31.glUniformBlockBinding(ProgramID, index, BindingPoint);
        }
    }
}
