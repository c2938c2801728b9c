// The mod launcher's part: a Java agent that boots Mixin with the config named in its argument and weaves the
// mixins into classes as they load.
package stubs.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Agent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "org/junit/", "org/apache/maven/", "org/opentest4j/", "stubs/launch/"};

    private final IMixinTransformer transformer;
    private boolean transforming;

    private Agent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String config, Instrumentation instrumentation) {
        MixinBootstrap.init();
        MixinService.phases.accept(MixinEnvironment.Phase.INIT);
        MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        Mixins.addConfiguration(config);
        instrumentation.addTransformer(new Agent(MixinService.transformerFactory.createTransformer()));
    }

    @Override
    public synchronized byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // A class loading on this thread while another is being woven comes back unwoven; Forge's
        // launcher weaves inside its own class loader instead.
        if (name == null || transforming) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        transforming = true;
        try {
            String className = name.replace('/', '.');
            return transformer.transformClassBytes(className, className, bytes);
        } catch (Throwable e) {
            // The JVM drops a transformer's exceptions without a word.
            e.printStackTrace();
            return null;
        } finally {
            transforming = false;
        }
    }
}
