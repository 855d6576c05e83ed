// Stand-in for the Bukkit API (stubs/), not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {

    private final Entity shooter;

    /** The shooter may be null, as for a pearl that no one threw. */
    public Projectile(EntityType type, Entity shooter, Location location) {
        super(type, location);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
