/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

import java.lang.reflect.Proxy;

/**
 * Hands each call on a JavaScriptModule to the JS side. JS does not run on the JVM: the host that
 * plays JS's part (the start, a test) sets the JSSide that receives the calls.
 */
public class JavaScriptModuleRegistry {
    /** The receiving end of calls into JS. */
    public interface JSSide {
        void call(String module, String method, Object[] args);
    }

    private static JSSide sJSSide = new JSSide() {
        @Override
        public void call(String module, String method, Object[] args) {
        }
    };

    public static void setJSSide(JSSide jsSide) {
        sJSSide = jsSide;
    }

    @SuppressWarnings("unchecked")
    static <T extends JavaScriptModule> T get(final Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(moduleInterface, args);
                    }
                    sJSSide.call(moduleInterface.getSimpleName(), method.getName(),
                            args == null ? new Object[0] : args);
                    return null;
                });
    }
}
