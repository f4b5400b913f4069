// Stand-in for Minecraft 1.21.11: a level with its server and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> entityClass, AABB area) {
        return entities.stream().filter(entityClass::isInstance).filter(entity -> entity.getBoundingBox().intersects(area)).map(entityClass::cast).toList();
    }
}
