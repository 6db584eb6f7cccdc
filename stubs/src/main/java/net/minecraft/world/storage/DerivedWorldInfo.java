// Stand-in for the host (Minecraft 1.16.5): world info of an extra dimension, read from the save's configuration and overworld info.
package net.minecraft.world.storage;

public class DerivedWorldInfo implements IServerWorldInfo {
    private final IServerConfiguration configuration;
    private final IServerWorldInfo delegate;

    public DerivedWorldInfo(IServerConfiguration configuration, IServerWorldInfo delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
    }

    @Override
    public String func_76065_j() {
        return this.configuration.func_71214_G();
    }

    @Override
    public long func_82573_f() {
        return this.delegate.func_82573_f();
    }

    /** The time belongs to the overworld's info; a derived world does not set it. */
    @Override
    public void func_82572_b(long time) {
    }
}
