// Stand-in for ModLauncher's part in the game: a Java agent that boots the real Mixin library and applies space.mixins.json as classes load.
package net.minecraftforge.fml.loading.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/",
            "org/objectweb/", "com/google/", "net/minecraftforge/fml/loading/mixin/", "org/junit/", "org/apache/maven/"};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // "server" applies only the common mixins; otherwise the process hosts a client too, as single player does.
        MixinEnvironment.getDefaultEnvironment().setSide("server".equals(args) ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("space.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new MixinAgent(transformer));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || redefined != null || name == null) return null;
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return null;
        }
        try {
            String className = name.replace('/', '.');
            byte[] result = transformer.transformClassBytes(className, className, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops exceptions thrown here, so a failed mixin stops the process where it is seen.
            System.err.println("Mixin failed on " + name);
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }
}
