// Stand-in for Fabric Loader's Knot Mixin service.
package net.fabricmc.loader.impl;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.*;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.*;

public final class MixinAgent implements IMixinService, IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
	public static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
	private static final Map<IPropertyKey, Object> PROPS = Collections.synchronizedMap(new HashMap<>());
	private static IMixinTransformerFactory factory;
	private final ReEntranceLock lock = new ReEntranceLock(1);

	public static void premain(String args, Instrumentation inst) throws Exception {
		System.setProperty("mixin.service", MixinAgent.class.getName());
		MixinBootstrap.init();
		for (String c : FabricLoaderImpl.INSTANCE.mixinConfigs()) Mixins.addConfiguration(c);
		Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
		m.setAccessible(true);
		m.invoke(null, Phase.DEFAULT);
		IMixinTransformer t = factory.createTransformer();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (FAILURES.isEmpty()) return;
			System.err.println("MIXIN FAILURES: " + FAILURES.size());
			Runtime.getRuntime().halt(1);
		}));
		inst.addTransformer(new ClassFileTransformer() {
			public byte[] transform(ClassLoader l, String n, Class<?> c, ProtectionDomain d, byte[] b) {
				if (n == null || l != ClassLoader.getSystemClassLoader()) return null;
				try {
					byte[] r = t.transformClassBytes(n.replace('/', '.'), n.replace('/', '.'), b);
					return r == b ? null : r;
				} catch (Throwable e) {
					e.printStackTrace();
					FAILURES.add(e);
					return null;
				}
			}
		});
	}

	public String getName() { return "StandIn"; }
	public boolean isValid() { return true; }
	public void prepare() {}
	public Phase getInitialPhase() { return Phase.PREINIT; }
	public void offer(IMixinInternal i) { if (i instanceof IMixinTransformerFactory f) factory = f; }
	public void init() {}
	public void beginPhase() {}
	public void checkEnv(Object o) {}
	public ReEntranceLock getReEntranceLock() { return lock; }
	public IClassProvider getClassProvider() { return this; }
	public IClassBytecodeProvider getBytecodeProvider() { return this; }
	public ITransformerProvider getTransformerProvider() { return null; }
	public IClassTracker getClassTracker() { return null; }
	public IMixinAuditTrail getAuditTrail() { return null; }
	public Collection<String> getPlatformAgents() { return List.of(); }
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
	public InputStream getResourceAsStream(String n) { return ClassLoader.getSystemResourceAsStream(n); }
	/**
	 * Always CLIENT here; Knot reports the side the game was launched as.
	 */
	public String getSideName() { return "CLIENT"; }
	public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
	public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_25; }
	public ILogger getLogger(String n) { return new Log(n); }
	public URL[] getClassPath() { return new URL[0]; }
	public Class<?> findClass(String n) throws ClassNotFoundException { return findClass(n, true); }
	public Class<?> findClass(String n, boolean init) throws ClassNotFoundException { return Class.forName(n, init, ClassLoader.getSystemClassLoader()); }
	public Class<?> findAgentClass(String n, boolean init) throws ClassNotFoundException { return findClass(n, init); }
	public ClassNode getClassNode(String n) throws ClassNotFoundException, IOException { return getClassNode(n, true, 0); }
	public ClassNode getClassNode(String n, boolean rt) throws ClassNotFoundException, IOException { return getClassNode(n, rt, 0); }

	public ClassNode getClassNode(String n, boolean rt, int flags) throws ClassNotFoundException, IOException {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(n.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(n);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, flags);
			return node;
		}
	}

	private record Key(String name) implements IPropertyKey {}
	public IPropertyKey resolveKey(String n) { return new Key(n); }
	public <T> T getProperty(IPropertyKey k) { return (T) PROPS.get(k); }
	public void setProperty(IPropertyKey k, Object v) { PROPS.put(k, v); }
	public <T> T getProperty(IPropertyKey k, T def) { Object v = PROPS.get(k); return v == null ? def : (T) v; }
	public String getPropertyString(IPropertyKey k, String def) { return Objects.toString(PROPS.get(k), def); }

	private static final class Log extends LoggerAdapterAbstract {
		Log(String id) { super(id); }
		public String getType() { return "StandIn"; }
		public void catching(Level l, Throwable t) { log(l, "Catching", t); }
		public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing", t); return t; }

		public void log(Level l, String m, Object... p) { FormattedMessage f = new FormattedMessage(m, p); log(l, f.getMessage(), f.getThrowable()); }

		public void log(Level l, String m, Throwable t) {
			if (l.compareTo(Level.WARN) > 0) return;
			System.err.println("[Mixin/" + l + "] " + m);
			if (t != null) t.printStackTrace();
		}
	}
}
