// Stand-in for Minecraft's PackOutput: the folder a data run writes its pack into.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path root;

    public PackOutput(Path root) {
        this.root = root;
    }

    public Path m_245114_() { return root; }
}
