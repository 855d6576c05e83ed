package fr.mivotra.pg;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Lets a player have only one ender pearl in flight while "AirBornSecurity" is on. The list holds
 * players whose pearl has not landed yet: a right-click holding a pearl marks them and
 * the pearl's landing clears the mark.
 */
public class AirbornSecurity implements Listener {

    private ArrayList<Player> playersAirborn = new ArrayList<>();

    public AirbornSecurity(Main main) {

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {

        // Dropping the mark on quit keeps a player who leaves mid-flight from staying in the list.
        if (isPlayerAirborn(e.getPlayer())) {

            removePlayersAirborn(e.getPlayer());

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
        if (!isPlayerAirborn(player)) {
            return;
        }
        removePlayersAirborn(player);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {

            if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
                return;
            }

            if (e.hasItem() && e.getItem().getType() == Material.ENDER_PEARL) {
                Player player = e.getPlayer();

                // With this flag off nobody is newly marked, but landings still clear existing
                // marks.
                if (Main.get().getConfig().getBoolean("AirBornSecurity")) {
                    if (!isPlayerAirborn(player)) {
                        setPlayersAirborn(player);
                    }
                    else if (hasPearlInFlight(player)) {
                        // A second pearl thrown before the first lands is blocked. A mark whose pearl
                        // is gone without landing, or was never launched, is kept for this pearl.
                        e.setCancelled(true);
                    }
                }
            }
        }


    private boolean hasPearlInFlight(Player player) {

        for (Entity entity : player.getWorld().getEntities()) {
            if (entity.getType().equals(EntityType.ENDER_PEARL) && player.equals(((Projectile) entity).getShooter())) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayerAirborn(Player player) {

        return playersAirborn.contains(player);
    }

    public void setPlayersAirborn(Player player) {

        // No duplicate check here, because the interact handler calls this only for unmarked
        // players.
        playersAirborn.add(player);
    }

    public void removePlayersAirborn(Player player) {

        playersAirborn.remove(player);
    }

    public void clearPlayersAirborn() {

        playersAirborn.clear();
    }

}
