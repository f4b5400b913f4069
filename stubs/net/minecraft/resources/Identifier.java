// Stand-in for Minecraft 1.21.11: a namespaced id such as dynamicdialogues:dialogue_wand.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /**
     * Accepts any characters, while Minecraft throws on an invalid namespace or path.
     */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
