// Stand-in for Minecraft's Options: the settings the client reads.
package net.minecraft.client;

public class Options {
    public double fov = 70;
    public boolean f_92063_;
    public boolean reducedDebugInfo;
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);

    public OptionInstance<Boolean> m_231830_() { return bobView; }
}
