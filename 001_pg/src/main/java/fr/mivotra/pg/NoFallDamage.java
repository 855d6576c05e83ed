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

/**
 * While "NoFallDamageEnderPearl" is on, the next fall damage is cancelled for a player whose pearl
 * landed with only air under them.
 */
public class NoFallDamage implements Listener {

		private ArrayList<Player> playersToLastTeleport = new ArrayList<>();
		
		public NoFallDamage(Main plugin) {}
		
		@EventHandler
		 public void onQuit(PlayerQuitEvent e) {
			if (this.playersToLastTeleport.contains(e.getPlayer())) {
				this.playersToLastTeleport.remove(e.getPlayer());
			}
		 }

		@EventHandler
		public void onHit(ProjectileHitEvent e) {
			Projectile pr = e.getEntity();
			if (!pr.getType().equals(EntityType.ENDER_PEARL)) {
				return;
			}
			
			if (!(pr.getShooter() instanceof Player)) {
				return;
			}

			if (pr.getType().equals(EntityType.ENDER_PEARL)) {
				if (Main.get().getConfig().getBoolean("NoFallDamageEnderPearl")) {
					if (pr.getShooter() instanceof Player) {
						Player player = (Player) pr.getShooter();
						// Only one landing is recorded at a time; the entry stays until a fall
						// clears it.
						if (!this.playersToLastTeleport.contains(player)) {
							this.playersToLastTeleport.add(player);
							// Only keep the player if every block in the few below them is air
							for (Double d = 0.0D; d < 4.5D; d++) {
								// d runs 0, 1, 2, 3, 4, so the player's block and four below are
								// checked.
								Block block = player.getLocation().add(0.0D, -d.doubleValue(), 0.0D).getBlock();
								if (!block.getType().equals(Material.AIR)) {
									playersToLastTeleport.remove(player);
								}
							}
							return;
						}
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
			
			if (e.getEntity() instanceof Player) {
				if (!Main.get().getConfig().getBoolean("NoFallDamageEnderPearl")) {
					return;
				}
				Player player = (Player) e.getEntity();
				if (!this.playersToLastTeleport.contains(player)) {
					return;
				}
				// One fall is spared per recorded landing, then the entry is removed.
				e.setCancelled(true);
				this.playersToLastTeleport.remove(player);
			}
		}
}
