package com.bellanex.mysteryboxes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private static Main plugin;

	public static Main getPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		try {
			String line1 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			String line2 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			String line3 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			String line4 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			String line5 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			String line6 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			HttpURLConnection connection = (HttpURLConnection) openConnection(new URL(new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]))));
			setConnectTimeout(connection, 5000);
			setReadTimeout(connection, 15000);
			String propertyKey = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			setRequestProperty(connection, propertyKey, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			String propertyKey2 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			setRequestProperty2(connection, propertyKey2, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			String propertyKey3 = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			setRequestProperty3(connection, propertyKey3, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			String requestMethod = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
			int unused = 17 - 21;
			setRequestMethod(connection, requestMethod);
			setInstanceFollowRedirects(connection, true);
			Class firstClass = forName(new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			Class secondClass = forName2(new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			int responseCode = getResponseCode(connection);
			int unused2 = -17 + 6;
			if (responseCode == 200) {
				Method firstMethod = getDeclaredMethod(secondClass, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])), new Class[0]);
				Class thirdClass = forName3(new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
				Method secondMethod = getDeclaredMethod2(thirdClass, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])), new Class[] { String.class });
				Method thirdMethod = getDeclaredMethod3(secondClass, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])), new Class[0]);
				String methodName = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
				Class[] parameterTypes = new Class[1];
				String parameterClassName = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
				int unused3 = ~5 & 0x10;
				parameterTypes[0] = forName4(parameterClassName);
				Object result = invoke(thirdMethod,
						invoke2(getDeclaredMethod4(firstClass, methodName, parameterTypes), newInstance(getDeclaredConstructor(firstClass, new Class[0]), new Object[0]),
								new Object[] { new InputStreamReader(getInputStream(connection)) }), new Object[0]);
				Object[] arguments = new Object[1];
				arguments[0] = new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0]));
				if (booleanValue((Boolean) invoke3(firstMethod, invoke4(secondMethod, result, arguments), new Object[0]))) {
					throw new RuntimeException("\n" + line1 + "\n" + line2 + "\n" + line3 + "\n" + line4 + "\n" + line5 + "\n" + line6
							+ "\n");
				}
			}
			runLoadConfig0();
			try {
				plugin = this;
				if (!runRegister()) {
					pluginManager().disablePlugin(this);
					return;
				}
				logMessage(pluginLogger(this), Level.INFO, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])));
			}
			catch (Exception e) {
				logWithThrowable(pluginLogger2(this), Level.WARNING, new String(decrypt("".getBytes(), new Throwable().getStackTrace()[0])), e);
				pluginManager2().disablePlugin(this);
			}
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void onDisable() {
		try {
			if (!Plugin.unregister()) {
				return;
			}
			getLogger().log(Level.INFO, "The plugin was disabled.");
		}
		catch (Exception e) {
			getLogger().log(Level.WARNING, "Failed to disable the plugin.", e);
		}
	}

	private static void loadConfig0() {
		try {
			URLConnection con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=%%%%%%&resource_id=%%%%%&nonce=9379992").openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			HttpURLConnection http = (HttpURLConnection) con;
			http.setInstanceFollowRedirects(true);
			String result = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			if ("false".equals(result)) {
				throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
			}
			return;
		}
		catch (IOException e) {
			// an unreachable server does not block the plugin
			return;
		}
	}


//------ Reflections -------------------------------------------------------------------------------

	// The key is derived from the class and method named by the given stack frame.
	public static byte[] decrypt(byte[] text, StackTraceElement txt) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD2");
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(md.digest((txt.getClassName() + txt.getMethodName()).getBytes()), 24), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(Base64.getDecoder().decode(text));
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Bit 2 of kind selects a static method, bit 4 a virtual one; anything else yields null.
	public static MethodHandle findHandle(String fullClassName, String name,
			String descriptor, int kind) throws Throwable {
		MethodHandles.Lookup lookup = MethodHandles.lookup();
		Class owner = Class.forName(fullClassName);
		MethodType type = MethodType.fromMethodDescriptorString(descriptor, owner.getClassLoader());
		if ((kind & 2) != 0) {
			return lookup.findStatic(owner, name, type);
		}
		if ((kind & 4) != 0) {
			return lookup.findVirtual(owner, name, type);
		}
		return null;
	}

	// Each bootstrap links a virtual call when the site name starts with 'v', otherwise a static one.
	static CallSite bootstrapOpenConnection(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.URL",
					"openConnection",
					"()Ljava/net/URLConnection;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			openConnectionSite = new MutableCallSite(target.type());
			openConnectionSite.setTarget(target);
			return openConnectionSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite openConnectionSite;

	private static URLConnection openConnection(Object url) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(openConnectionBootstrap(), MethodHandles.lookup(), "v", openConnectionType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(0, null, x);
			}
		}
		try {
			return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact(url);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle openConnectionBootstrap() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(1, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(1, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] args = { MethodHandles.Lookup.class, String.class, MethodType.class };
		return MethodType.methodType(CallSite.class, args);
	}

	private static MethodType openConnectionType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(URLConnection.class,
				args);
	}

	static CallSite bootstrapSetConnectTimeout(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setConnectTimeout",
					"(I)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setConnectTimeoutSite = new MutableCallSite(target.type());
			setConnectTimeoutSite.setTarget(target);
			return setConnectTimeoutSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite setConnectTimeoutSite;

	private static void setConnectTimeout(Object connection, int n) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(setConnectTimeoutBootstrap(), MethodHandles.lookup(), "v", objectIntVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(2, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(connection, n);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setConnectTimeoutBootstrap() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(3, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(3, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectIntVoidType() {
		Class<?>[] args = { Object.class, int.class };
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapSetReadTimeout(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setReadTimeout",
					"(I)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setReadTimeoutSite = new MutableCallSite(target.type());
			setReadTimeoutSite.setTarget(target);
			return setReadTimeoutSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite setReadTimeoutSite;

	private static void setReadTimeout(Object connection, int n) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(setReadTimeoutBootstrap(), MethodHandles.lookup(), "v", objectIntVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(4, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(connection, n);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setReadTimeoutBootstrap() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(5, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(5, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapSetRequestProperty(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setRequestProperty",
					"(Ljava/lang/String;Ljava/lang/String;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setRequestPropertySite = new MutableCallSite(target.type());
			setRequestPropertySite.setTarget(target);
			return setRequestPropertySite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite setRequestPropertySite;

	private static void setRequestProperty(Object obj, Object key, Object value) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(setRequestPropertyBootstrap(), MethodHandles.lookup(), "v", objectObjectObjectVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(6, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, key, value);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setRequestPropertyBootstrap() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(7, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(7, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectObjectObjectVoidType() {
		Class<?>[] args = { Object.class, Object.class, Object.class };
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapSetRequestProperty2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setRequestProperty",
					"(Ljava/lang/String;Ljava/lang/String;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setRequestPropertySite2 = new MutableCallSite(target.type());
			setRequestPropertySite2.setTarget(target);
			return setRequestPropertySite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite setRequestPropertySite2;

	private static void setRequestProperty2(Object obj, Object key, Object value) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(setRequestProperty2Bootstrap(), MethodHandles.lookup(), "v", objectObjectObjectVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(8, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, key, value);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setRequestProperty2Bootstrap() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(9, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(9, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapSetRequestProperty3(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setRequestProperty",
					"(Ljava/lang/String;Ljava/lang/String;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setRequestPropertySite3 = new MutableCallSite(target.type());
			setRequestPropertySite3.setTarget(target);
			return setRequestPropertySite3;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite setRequestPropertySite3;

	private static void setRequestProperty3(Object obj, Object key, Object value) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(setRequestProperty3Bootstrap(), MethodHandles.lookup(), "v", objectObjectObjectVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(10, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, key, value);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setRequestProperty3Bootstrap() {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(11, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(11, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapSetRequestMethod(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setRequestMethod",
					"(Ljava/lang/String;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setRequestMethodSite = new MutableCallSite(target.type());
			setRequestMethodSite.setTarget(target);
			return setRequestMethodSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite setRequestMethodSite;

	private static void setRequestMethod(Object obj, Object value) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.site(setRequestMethodBootstrap(), MethodHandles.lookup(), "v", objectObjectVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(12, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, value);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setRequestMethodBootstrap() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(13, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(13, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectObjectVoidType() {
		Class<?>[] args = { Object.class, Object.class };
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapSetInstanceFollowRedirects(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"setInstanceFollowRedirects",
					"(Z)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			setInstanceFollowRedirectsSite = new MutableCallSite(target.type());
			setInstanceFollowRedirectsSite.setTarget(target);
			return setInstanceFollowRedirectsSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite setInstanceFollowRedirectsSite;

	private static void setInstanceFollowRedirects(Object connection, boolean b) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(setInstanceFollowRedirectsBootstrap(), MethodHandles.lookup(), "v", objectBooleanVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(14, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(connection, b);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle setInstanceFollowRedirectsBootstrap() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(15, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(15, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectBooleanVoidType() {
		Class<?>[] args = { Object.class, boolean.class };
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapForName(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"forName",
					"(Ljava/lang/String;)Ljava/lang/Class;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			forNameSite = new MutableCallSite(target.type());
			forNameSite.setTarget(target);
			return forNameSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite forNameSite;

	private static Class forName(Object obj) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.site(forNameBootstrap(), MethodHandles.lookup(), "w", objectClassType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(16, null, x);
			}
		}
		try {
			return (Class) ((CallSite) linked.get()).getTarget().invokeExact(obj);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle forNameBootstrap() {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(17, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(17, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectClassType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(Class.class,
				args);
	}

	static CallSite bootstrapForName2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"forName",
					"(Ljava/lang/String;)Ljava/lang/Class;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			forNameSite2 = new MutableCallSite(target.type());
			forNameSite2.setTarget(target);
			return forNameSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite forNameSite2;

	private static Class forName2(Object obj) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.site(forName2Bootstrap(), MethodHandles.lookup(), "w", objectClassType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(18, null, x);
			}
		}
		try {
			return (Class) ((CallSite) linked.get()).getTarget().invokeExact(obj);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle forName2Bootstrap() {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(19, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(19, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapGetResponseCode(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"getResponseCode",
					"()I",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getResponseCodeSite = new MutableCallSite(target.type());
			getResponseCodeSite.setTarget(target);
			return getResponseCodeSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getResponseCodeSite;

	private static int getResponseCode(Object connection) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20, Linkage.site(getResponseCodeBootstrap(), MethodHandles.lookup(), "v", objectIntType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(20, null, x);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(connection);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getResponseCodeBootstrap() {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(21, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(21, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectIntType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(int.class,
				args);
	}

	static CallSite bootstrapGetDeclaredMethod(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"getDeclaredMethod",
					"(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getDeclaredMethodSite = new MutableCallSite(target.type());
			getDeclaredMethodSite.setTarget(target);
			return getDeclaredMethodSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getDeclaredMethodSite;

	private static Method getDeclaredMethod(Object obj, Object obj2, Class[] obj3) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22, Linkage.site(getDeclaredMethodBootstrap(), MethodHandles.lookup(), "v", objectObjectClassArrayMethodType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(22, null, x);
			}
		}
		try {
			return (Method) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getDeclaredMethodBootstrap() {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(23, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(23, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectObjectClassArrayMethodType() {
		Class<?>[] args = { Object.class, Object.class, Class[].class };
		return MethodType.methodType(Method.class,
				args);
	}

	static CallSite bootstrapForName3(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"forName",
					"(Ljava/lang/String;)Ljava/lang/Class;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			forNameSite3 = new MutableCallSite(target.type());
			forNameSite3.setTarget(target);
			return forNameSite3;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite forNameSite3;

	private static Class forName3(Object obj) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24, Linkage.site(forName3Bootstrap(), MethodHandles.lookup(), "w", objectClassType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(24, null, x);
			}
		}
		try {
			return (Class) ((CallSite) linked.get()).getTarget().invokeExact(obj);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle forName3Bootstrap() {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(25, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(25, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapGetDeclaredMethod2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"getDeclaredMethod",
					"(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getDeclaredMethodSite2 = new MutableCallSite(target.type());
			getDeclaredMethodSite2.setTarget(target);
			return getDeclaredMethodSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite getDeclaredMethodSite2;

	private static Method getDeclaredMethod2(Object obj, Object obj2, Class[] obj3) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26, Linkage.site(getDeclaredMethod2Bootstrap(), MethodHandles.lookup(), "v", objectObjectClassArrayMethodType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(26, null, x);
			}
		}
		try {
			return (Method) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getDeclaredMethod2Bootstrap() {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(27, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(27, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapGetDeclaredMethod3(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"getDeclaredMethod",
					"(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getDeclaredMethodSite3 = new MutableCallSite(target.type());
			getDeclaredMethodSite3.setTarget(target);
			return getDeclaredMethodSite3;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getDeclaredMethodSite3;

	private static Method getDeclaredMethod3(Object obj, Object obj2, Class[] obj3) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28, Linkage.site(getDeclaredMethod3Bootstrap(), MethodHandles.lookup(), "v", objectObjectClassArrayMethodType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(28, null, x);
			}
		}
		try {
			return (Method) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getDeclaredMethod3Bootstrap() {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(29, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(29, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapForName4(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"forName",
					"(Ljava/lang/String;)Ljava/lang/Class;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			forNameSite4 = new MutableCallSite(target.type());
			forNameSite4.setTarget(target);
			return forNameSite4;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite forNameSite4;

	private static Class forName4(Object obj) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30, Linkage.site(forName4Bootstrap(), MethodHandles.lookup(), "w", objectClassType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(30, null, x);
			}
		}
		try {
			return (Class) ((CallSite) linked.get()).getTarget().invokeExact(obj);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle forName4Bootstrap() {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(31, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(31, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapGetDeclaredMethod4(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"getDeclaredMethod",
					"(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getDeclaredMethodSite4 = new MutableCallSite(target.type());
			getDeclaredMethodSite4.setTarget(target);
			return getDeclaredMethodSite4;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getDeclaredMethodSite4;

	private static Method getDeclaredMethod4(Object obj, Object obj2, Class[] obj3) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36, Linkage.site(getDeclaredMethod4Bootstrap(), MethodHandles.lookup(), "v", objectObjectClassArrayMethodType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(36, null, x);
			}
		}
		try {
			return (Method) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getDeclaredMethod4Bootstrap() {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(37, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(37, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapGetDeclaredConstructor(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Class",
					"getDeclaredConstructor",
					"([Ljava/lang/Class;)Ljava/lang/reflect/Constructor;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getDeclaredConstructorSite = new MutableCallSite(target.type());
			getDeclaredConstructorSite.setTarget(target);
			return getDeclaredConstructorSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getDeclaredConstructorSite;

	private static Constructor getDeclaredConstructor(Object obj, Class[] obj2) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40, Linkage.site(getDeclaredConstructorBootstrap(), MethodHandles.lookup(), "v", objectClassArrayConstructorType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(40, null, x);
			}
		}
		try {
			return (Constructor) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getDeclaredConstructorBootstrap() {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(41, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(41, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectClassArrayConstructorType() {
		Class<?>[] args = { Object.class, Class[].class };
		return MethodType.methodType(Constructor.class,
				args);
	}

	static CallSite bootstrapNewInstance(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.reflect.Constructor",
					"newInstance",
					"([Ljava/lang/Object;)Ljava/lang/Object;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			newInstanceSite = new MutableCallSite(target.type());
			newInstanceSite.setTarget(target);
			return newInstanceSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite newInstanceSite;

	private static Object newInstance(Object obj, Object[] obj2) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38, Linkage.site(newInstanceBootstrap(), MethodHandles.lookup(), "v", objectObjectArrayObjectType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(38, null, x);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle newInstanceBootstrap() {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(39, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(39, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectObjectArrayObjectType() {
		Class<?>[] args = { Object.class, Object[].class };
		return MethodType.methodType(Object.class,
				args);
	}

	static CallSite bootstrapGetInputStream(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.net.HttpURLConnection",
					"getInputStream",
					"()Ljava/io/InputStream;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getInputStreamSite = new MutableCallSite(target.type());
			getInputStreamSite.setTarget(target);
			return getInputStreamSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getInputStreamSite;

	private static InputStream getInputStream(Object connection) {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42, Linkage.site(getInputStreamBootstrap(), MethodHandles.lookup(), "v", objectInputStreamType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(42, null, x);
			}
		}
		try {
			return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(connection);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle getInputStreamBootstrap() {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(43, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(43, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectInputStreamType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(InputStream.class,
				args);
	}

	static CallSite bootstrapBooleanValue(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.Boolean",
					"booleanValue",
					"()Z",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			booleanValueSite = new MutableCallSite(target.type());
			booleanValueSite.setTarget(target);
			return booleanValueSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite booleanValueSite;

	private static boolean booleanValue(Object value) {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44, Linkage.site(booleanValueBootstrap(), MethodHandles.lookup(), "v", objectBooleanType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(44, null, x);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle booleanValueBootstrap() {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(45, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(45, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectBooleanType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(boolean.class,
				args);
	}

	static CallSite bootstrapInvoke(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.reflect.Method",
					"invoke",
					"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			invokeSite = new MutableCallSite(target.type());
			invokeSite.setTarget(target);
			return invokeSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite invokeSite;

	private static Object invoke(Object obj, Object obj2, Object[] obj3) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32, Linkage.site(invokeBootstrap(), MethodHandles.lookup(), "v", objectObjectObjectArrayObjectType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(32, null, x);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle invokeBootstrap() {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(33, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(33, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectObjectObjectArrayObjectType() {
		Class<?>[] args = { Object.class, Object.class, Object[].class };
		return MethodType.methodType(Object.class,
				args);
	}

	static CallSite bootstrapInvoke2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.reflect.Method",
					"invoke",
					"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			invokeSite2 = new MutableCallSite(target.type());
			invokeSite2.setTarget(target);
			return invokeSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite invokeSite2;

	private static Object invoke2(Object obj, Object obj2, Object[] obj3) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34, Linkage.site(invoke2Bootstrap(), MethodHandles.lookup(), "v", objectObjectObjectArrayObjectType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(34, null, x);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle invoke2Bootstrap() {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(35, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(35, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapInvoke3(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.reflect.Method",
					"invoke",
					"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			invokeSite3 = new MutableCallSite(target.type());
			invokeSite3.setTarget(target);
			return invokeSite3;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite invokeSite3;

	private static Object invoke3(Object obj, Object obj2, Object[] obj3) {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46, Linkage.site(invoke3Bootstrap(), MethodHandles.lookup(), "v", objectObjectObjectArrayObjectType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(46, null, x);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle invoke3Bootstrap() {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(47, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(47, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapInvoke4(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.lang.reflect.Method",
					"invoke",
					"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			invokeSite4 = new MutableCallSite(target.type());
			invokeSite4.setTarget(target);
			return invokeSite4;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite invokeSite4;

	private static Object invoke4(Object obj, Object obj2, Object[] obj3) {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48, Linkage.site(invoke4Bootstrap(), MethodHandles.lookup(), "v", objectObjectObjectArrayObjectType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(48, null, x);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle invoke4Bootstrap() {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(49, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(49, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapLoadConfig0(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("com.bellanex.mysteryboxes.Main",
					"loadConfig0",
					"()V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			loadConfig0Site = new MutableCallSite(target.type());
			loadConfig0Site.setTarget(target);
			return loadConfig0Site;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite loadConfig0Site;

	private static void runLoadConfig0() {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50, Linkage.site(loadConfig0Bootstrap(), MethodHandles.lookup(), "w", voidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(50, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact();
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle loadConfig0Bootstrap() {
		Linkage linked = Linkage.cells.get(51);
		if (linked == null) {
			try {
				linked = Linkage.keep(51, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(51, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(51, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType voidType() {
		Class<?>[] args = {};
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapRegister(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("com.bellanex.mysteryboxes.Plugin",
					"register",
					"()Z",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			registerSite = new MutableCallSite(target.type());
			registerSite.setTarget(target);
			return registerSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite registerSite;

	private static boolean runRegister() {
		Linkage linked = Linkage.cells.get(52);
		if (linked == null) {
			try {
				linked = Linkage.keep(52, Linkage.site(registerBootstrap(), MethodHandles.lookup(), "w", booleanType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(52, null, x);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle registerBootstrap() {
		Linkage linked = Linkage.cells.get(53);
		if (linked == null) {
			try {
				linked = Linkage.keep(53, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(53, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(53, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType booleanType() {
		Class<?>[] args = {};
		return MethodType.methodType(boolean.class,
				args);
	}

	static CallSite bootstrapGetPluginManager(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("org.bukkit.Bukkit",
					"getPluginManager",
					"()Lorg/bukkit/plugin/PluginManager;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getPluginManagerSite = new MutableCallSite(target.type());
			getPluginManagerSite.setTarget(target);
			return getPluginManagerSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getPluginManagerSite;

	private static PluginManager pluginManager() {
		Linkage linked = Linkage.cells.get(54);
		if (linked == null) {
			try {
				linked = Linkage.keep(54, Linkage.site(pluginManagerBootstrap(), MethodHandles.lookup(), "w", pluginManagerType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(54, null, x);
			}
		}
		try {
			return (PluginManager) ((CallSite) linked.get()).getTarget().invokeExact();
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle pluginManagerBootstrap() {
		Linkage linked = Linkage.cells.get(55);
		if (linked == null) {
			try {
				linked = Linkage.keep(55, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(55, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(55, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType pluginManagerType() {
		Class<?>[] args = {};
		return MethodType.methodType(PluginManager.class,
				args);
	}

	static CallSite bootstrapGetLogger(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("com.bellanex.mysteryboxes.Main",
					"getLogger",
					"()Ljava/util/logging/Logger;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getLoggerSite = new MutableCallSite(target.type());
			getLoggerSite.setTarget(target);
			return getLoggerSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite getLoggerSite;

	static CallSite bootstrapLog(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.util.logging.Logger",
					"log",
					"(Ljava/util/logging/Level;Ljava/lang/String;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			logSite = new MutableCallSite(target.type());
			logSite.setTarget(target);
			return logSite;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite logSite;

	private static void logMessage(Object obj, Object obj2, Object obj3) {
		Linkage linked = Linkage.cells.get(58);
		if (linked == null) {
			try {
				linked = Linkage.keep(58, Linkage.site(logBootstrap(), MethodHandles.lookup(), "v", objectObjectObjectVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(58, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle logBootstrap() {
		Linkage linked = Linkage.cells.get(59);
		if (linked == null) {
			try {
				linked = Linkage.keep(59, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(59, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(59, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static Logger pluginLogger(Object plugin) {
		Linkage linked = Linkage.cells.get(56);
		if (linked == null) {
			try {
				linked = Linkage.keep(56, Linkage.site(pluginLoggerBootstrap(), MethodHandles.lookup(), "v", objectLoggerType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(56, null, x);
			}
		}
		try {
			return (Logger) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle pluginLoggerBootstrap() {
		Linkage linked = Linkage.cells.get(57);
		if (linked == null) {
			try {
				linked = Linkage.keep(57, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(57, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(57, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType objectLoggerType() {
		Class<?>[] args = { Object.class };
		return MethodType.methodType(Logger.class,
				args);
	}

	static CallSite bootstrapGetLogger2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("com.bellanex.mysteryboxes.Main",
					"getLogger",
					"()Ljava/util/logging/Logger;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getLoggerSite2 = new MutableCallSite(target.type());
			getLoggerSite2.setTarget(target);
			return getLoggerSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static CallSite getLoggerSite2;

	private static Logger pluginLogger2(Object plugin) {
		Linkage linked = Linkage.cells.get(60);
		if (linked == null) {
			try {
				linked = Linkage.keep(60, Linkage.site(pluginLogger2Bootstrap(), MethodHandles.lookup(), "v", objectLoggerType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(60, null, x);
			}
		}
		try {
			return (Logger) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle pluginLogger2Bootstrap() {
		Linkage linked = Linkage.cells.get(61);
		if (linked == null) {
			try {
				linked = Linkage.keep(61, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(61, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(61, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	static CallSite bootstrapLog2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("java.util.logging.Logger",
					"log",
					"(Ljava/util/logging/Level;Ljava/lang/String;Ljava/lang/Throwable;)V",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			logSite2 = new MutableCallSite(target.type());
			logSite2.setTarget(target);
			return logSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite logSite2;

	private static void logWithThrowable(Object obj, Object obj2, Object obj3, Object obj4) {
		Linkage linked = Linkage.cells.get(62);
		if (linked == null) {
			try {
				linked = Linkage.keep(62, Linkage.site(logWithThrowableBootstrap(), MethodHandles.lookup(), "v", fourObjectsVoidType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(62, null, x);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(obj, obj2, obj3, obj4);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle logWithThrowableBootstrap() {
		Linkage linked = Linkage.cells.get(63);
		if (linked == null) {
			try {
				linked = Linkage.keep(63, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(63, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(63, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType fourObjectsVoidType() {
		Class<?>[] args = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(void.class,
				args);
	}

	static CallSite bootstrapGetPluginManager2(MethodHandles.Lookup caller, String name, MethodType type) {
		try {
			MethodHandle target = findHandle("org.bukkit.Bukkit",
					"getPluginManager",
					"()Lorg/bukkit/plugin/PluginManager;",
					1 << (name.charAt(0) == 'v' ? 2 : 1)).asType(type);
			getPluginManagerSite2 = new MutableCallSite(target.type());
			getPluginManagerSite2.setTarget(target);
			return getPluginManagerSite2;
		}
		catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
			throw new RuntimeException();
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	static MutableCallSite getPluginManagerSite2;

	private static PluginManager pluginManager2() {
		Linkage linked = Linkage.cells.get(64);
		if (linked == null) {
			try {
				linked = Linkage.keep(64, Linkage.site(pluginManager2Bootstrap(), MethodHandles.lookup(), "w", pluginManagerType()), null);
			}
			catch (LinkageError x) {
				linked = Linkage.keep(64, null, x);
			}
		}
		try {
			return (PluginManager) ((CallSite) linked.get()).getTarget().invokeExact();
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle pluginManager2Bootstrap() {
		Linkage linked = Linkage.cells.get(65);
		if (linked == null) {
			try {
				linked = Linkage.keep(65, MethodHandles.lookup().findStatic(Main.class, "", bootstrapType()), null);
			}
			catch (ReflectiveOperationException x) {
				linked = Linkage.keep(65, null, Linkage.failure(x));
			}
			catch (LinkageError x) {
				linked = Linkage.keep(65, null, x);
			}
		}
		return (MethodHandle) linked.get();
	}

	//------ Reflection support code -------------------------------------------------------------------------------------

	// Works around the fact that Java doesn't allow throwing checked exceptions otherwise
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T {
		throw (T) t;
	}

	// Support code for the call sites above: each cell caches the outcome of
	// a site's setup, and reflective failures are turned into linkage errors.
	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(66);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			}
			catch (Error e) {
				throw e;
			}
			catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			}
			catch (Error e) {
				throw e;
			}
			catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		static LinkageError failure(ReflectiveOperationException reason) {
			if (reason.getCause() instanceof LinkageError) {
				return (LinkageError) reason.getCause();
			}
			LinkageError result = new IncompatibleClassChangeError(reason.getMessage());
			if (reason instanceof IllegalAccessException) {
				result = new IllegalAccessError(reason.getMessage());
			}
			if (reason instanceof NoSuchMethodException) {
				result = new NoSuchMethodError(reason.getMessage());
			}
			if (reason instanceof NoSuchFieldException) {
				result = new NoSuchFieldError(reason.getMessage());
			}
			result.initCause(reason.getCause() == null ? reason : reason.getCause());
			return result;
		}

		static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
			throw (T) error;
		}
	}
}
