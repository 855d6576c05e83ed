// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.entity;

public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(EntityType type, Entity shooter) {
        super(type, shooter.getLocation());
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
