// Stand-in for Forge's Capability: a named kind of interface a block entity can offer on a side.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
