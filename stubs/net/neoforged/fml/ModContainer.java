// Stand-in for NeoForge: the loader's container of a mod.
package net.neoforged.fml;

public class ModContainer {
}
