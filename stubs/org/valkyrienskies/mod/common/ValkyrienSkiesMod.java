// Stand-in for Valkyrien Skies' mod class: its API, where attachment classes are registered.
package org.valkyrienskies.mod.common;

import java.util.HashSet;
import java.util.Set;

public class ValkyrienSkiesMod {
    private static final Api API = new Api();

    public static Api getApi() {
        return API;
    }

    public static class Api {
        public final Set<Class<?>> attachments = new HashSet<>();

        public void registerAttachment(Class<?> type) {
            attachments.add(type);
        }
    }
}
