package fr.mivotra.pg;

import java.util.ArrayList;

import org.bukkit.Material;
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
 * players whose pearl has not landed yet.
 */
public class AirbornSecurity implements Listener {

	private ArrayList<Player> playersAirborn = new ArrayList<>();
	
	public AirbornSecurity(Main plugin) {}
	
	@EventHandler
	 public void onQuit(PlayerQuitEvent e) {
		// Leaving players are dropped so the list does not keep them after they quit.
		if (getPlayersAirborn(e.getPlayer())) {
			removePlayersAirborn(e.getPlayer());
		}
	 }
	
	@EventHandler
	public void onHit(ProjectileHitEvent e) {
		Projectile pr = e.getEntity();
		if (!(pr.getShooter() instanceof Player)) {
			return;
		}
		
		if (!pr.getType().equals(EntityType.ENDER_PEARL)) {
			return;
		}
		
		if (pr.getType().equals(EntityType.ENDER_PEARL)) {
			if (!(pr.getShooter() instanceof Player)) {
				return;
			}
			Player player = (Player) pr.getShooter();
			// The landing frees the shooter to throw again. This runs even when the option is off.
			if (getPlayersAirborn(player)) {
				removePlayersAirborn(player);
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		
		if (!e.hasItem() || e.getItem().getType() != Material.ENDER_PEARL) {
			return;
		}
		
		Player player = e.getPlayer();
		if (Main.get().getConfig().getBoolean("AirBornSecurity")) {
			// The first throw marks the player, and any throw before that pearl lands is
			// cancelled.
			if (!getPlayersAirborn(player)) {
				setPlayersAirborn(player);
			} else {
				e.setCancelled(true);
			}
		}
	}

	public boolean getPlayersAirborn(Player player) {
		if(playersAirborn.contains(player)) {
			return true;
		}
		return false;
	}
	
	public void setPlayersAirborn(Player player) {
		this.playersAirborn.add(player);
	}
	
	public void removePlayersAirborn(Player player) {
		this.playersAirborn.remove(player);
	}
	
	public void clearPlayersAirborn() {
		this.playersAirborn.clear();
	}
	
}
