/*
 * Part of the host stand-in: gives an object of the host the shape of Bukkit API interfaces. A call goes to the
 * base object's public method of the same name and parameters; a bean setter or getter that the base has not
 * written keeps its value in the base's properties; any other void call is accepted and does nothing.
 */
package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Stand implements InvocationHandler {
    /** The object behind a stand: its properties, and the proxy it stands behind. */
    public interface Base {
        Map<String, Object> properties();

        void bind(Object self);
    }

    private static final Map<Class<?>, Map<Method, Method>> TARGETS = new ConcurrentHashMap<>();
    private static final Method NONE;

    static {
        try {
            NONE = Object.class.getMethod("toString");
        } catch (NoSuchMethodException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    private final Base base;

    private Stand(Base base) {
        this.base = base;
    }

    @SuppressWarnings("unchecked")
    public static <T> T of(Base base, Class<?>... types) {
        Object proxy = Proxy.newProxyInstance(Stand.class.getClassLoader(), types, new Stand(base));
        base.bind(proxy);
        return (T) proxy;
    }

    /** The base behind a stand, or null for any other object. */
    public static Object baseOf(Object object) {
        return object != null && Proxy.isProxyClass(object.getClass())
                && Proxy.getInvocationHandler(object) instanceof Stand stand ? stand.base : null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        if (name.equals("equals") && count == 1) return proxy == args[0] || base.equals(baseOf(args[0]));
        Method target = TARGETS.computeIfAbsent(base.getClass(), type -> new ConcurrentHashMap<>())
                .computeIfAbsent(method, this::find);
        if (target != NONE) {
            try {
                return target.invoke(base, args);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
        }
        Map<String, Object> properties = base.properties();
        if (name.startsWith("set") && count == 1) {
            if (args[0] == null) properties.remove(name.substring(3));
            else properties.put(name.substring(3), args[0]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }
        Class<?> type = method.getReturnType();
        if (count == 0 && (name.startsWith("get") || name.startsWith("is"))) {
            Object value = properties.get(name.substring(name.startsWith("is") ? 2 : 3));
            return value != null ? value : zero(type);
        }
        if (type == void.class) return null;
        throw new UnsupportedOperationException("The stand-in does not do " + method);
    }

    private Method find(Method method) {
        try {
            Method target = base.getClass().getMethod(method.getName(), method.getParameterTypes());
            target.setAccessible(true);
            return target;
        } catch (NoSuchMethodException exception) {
            return NONE;
        }
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0D;
        if (type == float.class) return 0F;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return null;
    }
}
