/*
 * Cancels one fall-damage hit for a player whose ender pearl has landed, while the
 * NoFallDamageEnderPearl config flag is on. onHit marks the shooter only if the player's block and
 * the four beneath are all air at that moment. onEntityDamageEvent cancels the next FALL damage of
 * a marked player and clears the mark, and onQuit drops players who leave. The flag is read on
 * every event, so a config reload takes effect at once.
 */
package fr.mivotra.pg;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class NoFallDamage implements Listener {

    private ArrayList<Player> fallProtectedPlayers = new ArrayList<>();

    public NoFallDamage(Main main) {

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {

        if (fallProtectedPlayers.contains(e.getPlayer())) {

            fallProtectedPlayers.remove(e.getPlayer());

        }
    }

    @EventHandler
    public void onHit(ProjectileHitEvent e) {

        Projectile pr = e.getEntity();

        if (!(pr.getShooter() instanceof Player)) {
            return;
        }

        Player player = (Player) pr.getShooter();

        if (!pr.getType().equals(EntityType.ENDER_PEARL)) {
            return;
        }
        if (Main.get().getConfig().getBoolean("NoFallDamageEnderPearl")) {
            // This check keeps each player in the list at most once, so a single remove fully
            // clears the mark.
            if (fallProtectedPlayers.contains(player)) {
                return;
            }
            fallProtectedPlayers.add(player);

            // Drop the player again if any of the blocks just below them is not air
            // i runs 0, 1, 2, 3, 4, so the player's block and four below are checked.
            for (double i = 0D; i < 4.5D; i = i + 1D) {
                Block block = player.getLocation().add(0D, -i, 0D).getBlock();
                // A player standing on the ground has air at i = 0 but a solid block at i = 1, so
                // the mark is removed right away. Any later non-air blocks call remove again,
                // which then finds nothing and changes nothing.
                if (!block.getType().equals(Material.AIR)) {
                    fallProtectedPlayers.remove(player);
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamageEvent(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }

        if (e.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }

        if (Main.get().getConfig().getBoolean("NoFallDamageEnderPearl")) {
            Player player = (Player) e.getEntity();

            // If the flag is turned off while a player is marked, the mark stays until a fall with
            // the flag on or until the player quits.
            if (fallProtectedPlayers.contains(player)) {
                e.setCancelled(true);
                fallProtectedPlayers.remove(player);
            }
        }
    }
}
