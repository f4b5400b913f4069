// Stand-in for NeoForge: the logical side an event runs on.
package net.neoforged.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
