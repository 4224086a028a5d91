// Stand-in for the loader's Capability: the token naming one kind of capability (an item handler,
// a fluid handler, ...). Providers compare the token asked for with the ones they offer.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
